/*
 * Pairs a DownBean with a work type (download, cancel, or rest download) as one unit of work.
 * Equality and hashing combine the type with the bean's own equality, which depends only on its
 * save path and file name.
 */
package com.pelvodex.down.bean;

public class Task {
	/**下载*/
	public static final int WORK_DOWN = 1;
	/**下载取消*/
	public static final int WORK_CANCEL = 2;
	/**用于休眠下载*/
	public static final int WORK_REST_DOWN = 3;

	public DownBean downBean = null;
	/**
	 * This is the work type, not DownBean.dataType, and getType and setType read and write it.
	 */
	public int dataType = WORK_DOWN;//默认下载

	/**
	 * The type is not checked against the three constants.
	 */
	public Task(DownBean mDownBean,int type){
		this.downBean = mDownBean;
		this.dataType = type;
	}

	public DownBean getDownBean() {
		return downBean;
	}
	public void setDownBean(DownBean downBean) {
		this.downBean = downBean;
	}
	public int getType() {
		return dataType;
	}
	public void setType(int type) {
		this.dataType = type;
	}
	/**
	 * For type WORK_DOWN (1) and a null bean: 31*1+1 = 32, then 31*32+0 = 992.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + dataType;
		result = prime * result + ((downBean == null) ? 0 : downBean.hashCode());
		return result;
	}
	/**
	 * Tasks with different types for the same file are unequal. Tasks with the same type and
	 * different bean objects that share a save path and file name are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Task other = (Task) obj;
		if (dataType != other.dataType) {
			return false;
		}
		if (downBean == null) {
			if (other.downBean != null) {
				return false;
			}
		} else if (!downBean.equals(other.downBean)) {
			return false;
		}
		return true;
	}

}
