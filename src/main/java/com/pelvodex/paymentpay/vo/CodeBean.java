package com.pelvodex.paymentpay.vo;

import java.util.List;

/** Gson bean of getcardinfo.php: first-charge cards (cardList) or continue-charge codes (codes). */
public class CodeBean {
	private List<CodeItem> codes;
	private List<CodeItem> cardList;

	public List<CodeItem> getCodes() {
		return codes;
	}

	public List<CodeItem> getCardList() {
		return cardList;
	}

	public static class CodeItem {
		private String code;
		private double price;
		private String cardId;
		private double amount;
		private boolean selected;

		public String getCode() {
			return code;
		}

		public double getPrice() {
			return price;
		}

		public String getCardId() {
			return cardId;
		}

		public double getAmount() {
			return amount;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
