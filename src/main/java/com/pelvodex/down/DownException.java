/*
 * Download failure that carries an int type code alongside its message or cause, so handlers can
 * branch on getType.
 */
package com.pelvodex.down;

/************************************************************************
 *	DownException<p>
 *	自定义下载异常类.<p>
 ***********************************************************************/
public class DownException extends Exception {

	/**
	 * Both constructors overwrite this default with the caller's code; the constants below cover 2
	 * through 8.
	 */
	public int type = 0;
	
	public DownException(int type,String msg){
		super(msg);
		this.type = type;
	}
	
	public DownException(int type,Exception e){
		super(e);
		this.type = type;
	}

	public int getType(){
		return type;
	}

	/**网络无法连接**/
	public static final int HTTP_NOT_FOUND = 2;
	/**网络连接超时**/
	public static final int HTTP_TIME_OUT = 3;
	/**文件创建失败**/
	public static final int FILE_CREATE_FAILURE = 4;
	/**网络被劫持**/
	public static final int HTTP_HIJACKED = 5;
	/**下载超过限制最大线程**/
	public static final int THREAD_ERRO_MAX = 6;
	/**线程访问超时(下载返回数据超时)**/
	public static final int THREAD_ERRO_TIME_OUT = 7;
	/**下载bean数据类型错误**/
	public static final int DOWN_BEAN_DATA_TYPE_UNDEFINED = 8;

}
