package com.brinetec.android.plugin.mime.content;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * Splits at the first slash, so "image/jpeg" gives media type "image" and subtype "jpeg". A type
 * with no slash keeps the whole string as media type and a null subtype.
 */
public abstract class AbstractContentBody
implements ContentBody
{
  public final String mimeType;
  public final String mediaType;
  public final String subType;

  public AbstractContentBody(String mimeType)
  {
    if (mimeType == null) {
      throw new IllegalArgumentException("MIME type may not be null");
    }
    this.mimeType = mimeType;
    int i = mimeType.indexOf('/');
    if (i != -1) {
      this.mediaType = mimeType.substring(0, i);
      this.subType = mimeType.substring(i + 1);
    } else {
      this.mediaType = mimeType;
      this.subType = null;
    }
  }

  @Override
  public String getMimeType()
  {
    return this.mimeType;
  }

  @Override
  public String getMediaType() {
    return this.mediaType;
  }

  @Override
  public String getSubType() {
    return this.subType;
  }
}
