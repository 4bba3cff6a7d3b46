/*
 * Holds the fields of an order-submission message, each as a String, and gives value semantics to
 * it through hashCode and equals. Callers fill it either through the accessors or by writing the
 * public fields directly, since accessors add no checks or conversion. hashCode and equals both
 * read the same seventeen fields declared here, in alphabetical order, so two objects that equal
 * each other always produce the same hash. Neither method calls its superclass counterpart, so
 * state held in MerchantObject does not affect the result.
 */
package com.pelvodex.paymentpay.util.unionpay.objects;

public class SubmitOrder extends MerchantObject
{
  /**
   * Every field is public and may be null; nothing here validates format, so amounts, times and
   * timeouts stay as the caller's text.
   */
  public String application;
  public String version;
  public String merchantName;
  public String merchantId;
  public String merchantOrderId;
  public String merchantOrderTime;
  public String merchantOrderAmt;
  public String pan;
  public String merchantOrderDesc;
  public String transTimeout;
  public String backEndUrl;
  public String sign;
  public String merchantPublicCert;
  public String msgExt;
  public String misc;
  public String respCode;
  public String respDesc;

  /**
   * Accessors only return or assign the field, so a value set here is the same reference a direct
   * field read later sees.
   */
  public String getMerchantName()
  {
    return this.merchantName;
  }

  public void setMerchantName(String merchantName) {
    this.merchantName = merchantName;
  }

  public String getMerchantId() {
    return this.merchantId;
  }

  public void setMerchantId(String merchantId) {
    this.merchantId = merchantId;
  }

  /**
   * Some fields, such as merchantOrderId, have a getter but no setter here; callers set them by
   * assigning the public field.
   */
  public String getMerchantOrderId() {
    return this.merchantOrderId;
  }

   public String getMerchantOrderTime() {
    return this.merchantOrderTime;
   }

   public void setMerchantOrderTime(String merchantOrderTime) {
    this.merchantOrderTime = merchantOrderTime;
   }

   public String getMerchantOrderAmt() {
    return this.merchantOrderAmt;
   }

   public String getMerchantOrderDesc() {
    return this.merchantOrderDesc;
   }

   public void setMerchantOrderDesc(String merchantOrderDesc) {
    this.merchantOrderDesc = merchantOrderDesc;
   }

   public String getTransTimeout() {
    return this.transTimeout;
   }

   public void setTransTimeout(String transTimeout) {
    this.transTimeout = transTimeout;
   }

   public String getBackEndUrl() {
    return this.backEndUrl;
   }

   public void setBackEndUrl(String backEndUrl) {
    this.backEndUrl = backEndUrl;
   }

   public String getSign() {
    return this.sign;
   }

   public void setSign(String sign) {
    this.sign = sign;
   }

   public String getMerchantPublicCert() {
    return this.merchantPublicCert;
   }

   public void setMerchantPublicCert(String merchantPublicCert) {
    this.merchantPublicCert = merchantPublicCert;
   }

   public String getRespCode() {
    return this.respCode;
   }

  /**
   * Folds every field into one int: a null field adds 0, and otherwise the field's own String hash
   * is added, with the running total multiplied by 31 after each field except the last.
   */
  @Override
  public int hashCode() 
  {
    int prime = 31;
    // Seeds the total with the prime before adding the first field, so with application null this
    // step yields 31 * 31 = 961.
    int result = 31 * (prime + (this.application == null ? 0 : this.application.hashCode()));

    // Each later step adds the next field's hash and then multiplies by 31; values past the int
    // range wrap silently, which hashing tolerates.
    result = 31 * (result + (this.backEndUrl == null ? 0 : this.backEndUrl.hashCode()));

    result = 31 * (result + (this.merchantId == null ? 0 : this.merchantId.hashCode()));

    result = 31 * (result + (this.merchantName == null ? 0 : this.merchantName.hashCode()));

    result = 31 * (result + (this.merchantOrderAmt == null ? 0 : this.merchantOrderAmt.hashCode()));

    result = 31 * (result + (this.merchantOrderDesc == null ? 0 : this.merchantOrderDesc.hashCode()));

    result = 31 * (result + (this.merchantOrderId == null ? 0 : this.merchantOrderId.hashCode()));

    result = 31 * (result + (this.merchantOrderTime == null ? 0 : this.merchantOrderTime.hashCode()));

    result = 31 * (result + (this.merchantPublicCert == null ? 0 : this.merchantPublicCert.hashCode()));

    result = 31 * (result + (this.misc == null ? 0 : this.misc.hashCode()));

    result = 31 * (result + (this.msgExt == null ? 0 : this.msgExt.hashCode()));

    result = 31 * (result + (this.pan == null ? 0 : this.pan.hashCode()));

    result = 31 * (result + (this.respCode == null ? 0 : this.respCode.hashCode()));

    result = 31 * (result + (this.respDesc == null ? 0 : this.respDesc.hashCode()));

    result = 31 * (result + (this.sign == null ? 0 : this.sign.hashCode()));

    result = 31 * (result + (this.transTimeout == null ? 0 : this.transTimeout.hashCode()));

    // version is added without a final multiply, so with all seventeen fields null the result is
    // 31 to the seventeenth power, wrapped to int.
    return result + (this.version == null ? 0 : this.version.hashCode());
  }

  /**
   * Compares field by field and returns false at the first mismatch, so the order of checks only
   * affects speed, not the outcome.
   */
  @Override
  public boolean equals(Object obj) 
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Uses an exact class check instead of instanceof, so a subclass instance is never equal to a
    // SubmitOrder even with identical fields, which keeps the relation symmetric.
    if (SubmitOrder.class != obj.getClass()) {
      return false;
    }
    SubmitOrder other = (SubmitOrder)obj;
    // Each field follows the same pattern: two nulls count as equal, one null counts as different,
    // and otherwise String.equals decides by content.
    if (this.application == null) {
      if (other.application != null) {
        return false;
      }
    }
    else if (!this.application.equals(other.application)) {
      return false;
    }

    if (this.backEndUrl == null) {
      if (other.backEndUrl != null) {
        return false;
      }
    }
    else if (!this.backEndUrl.equals(other.backEndUrl)) {
      return false;
    }

    if (this.merchantId == null) {
      if (other.merchantId != null) {
        return false;
      }
    }
    else if (!this.merchantId.equals(other.merchantId)) {
      return false;
    }

    if (this.merchantName == null) {
      if (other.merchantName != null) {
        return false;
      }
    }
    else if (!this.merchantName.equals(other.merchantName)) {
      return false;
    }

    if (this.merchantOrderAmt == null) {
      if (other.merchantOrderAmt != null) {
        return false;
      }
    }
    else if (!this.merchantOrderAmt.equals(other.merchantOrderAmt)) {
      return false;
    }

    if (this.merchantOrderDesc == null) {
      if (other.merchantOrderDesc != null) {
        return false;
      }
    }
    else if (!this.merchantOrderDesc.equals(other.merchantOrderDesc)) {
      return false;
    }

    if (this.merchantOrderId == null) {
      if (other.merchantOrderId != null) {
        return false;
      }
    }
    else if (!this.merchantOrderId.equals(other.merchantOrderId)) {
      return false;
    }

    if (this.merchantOrderTime == null) {
      if (other.merchantOrderTime != null) {
        return false;
      }
    }
    else if (!this.merchantOrderTime.equals(other.merchantOrderTime)) {
      return false;
    }

    if (this.merchantPublicCert == null) {
      if (other.merchantPublicCert != null) {
        return false;
      }
    }
    else if (!this.merchantPublicCert.equals(other.merchantPublicCert)) {
      return false;
    }

    if (this.misc == null) {
      if (other.misc != null) {
        return false;
      }
    }
    else if (!this.misc.equals(other.misc)) {
      return false;
    }

    if (this.msgExt == null) {
      if (other.msgExt != null) {
        return false;
      }
    }
    else if (!this.msgExt.equals(other.msgExt)) {
      return false;
    }

    if (this.pan == null) {
      if (other.pan != null) {
        return false;
      }
    }
    else if (!this.pan.equals(other.pan)) {
      return false;
    }

    if (this.respCode == null) {
      if (other.respCode != null) {
        return false;
      }
    }
    else if (!this.respCode.equals(other.respCode)) {
      return false;
    }

    if (this.respDesc == null) {
      if (other.respDesc != null) {
        return false;
      }
    }
    else if (!this.respDesc.equals(other.respDesc)) {
      return false;
    }

    if (this.sign == null) {
      if (other.sign != null) {
        return false;
      }
    }
    else if (!this.sign.equals(other.sign)) {
      return false;
    }

    if (this.transTimeout == null) {
      if (other.transTimeout != null) {
        return false;
      }
    }
    else if (!this.transTimeout.equals(other.transTimeout)) {
      return false;
    }

    if (this.version == null) {
      if (other.version != null) {
        return false;
      }
    }
    else if (!this.version.equals(other.version)) {
      return false;
    }
    // Reached only when all seventeen fields matched, the same set hashCode uses, so equal objects
    // hash alike.
    return true;
  }
}
