package com.pelvodex.http.dao;

/**
 * Shared contract for the four request implementations. Each returns the response body for a URL,
 * optionally with name/value parameters.
 */
public interface HttpApi
{
	/**
	 * 主要用来设置请求使用哪一种API 的标识
	 * */
	public  final int HTTP_CONNECT_GET=1;
	public  final int HTTP_CONNECT_POST=2;
	public  final int HTTP_CLIENT_GET=3;
	public  final int HTTP_CLIENT_POST=4;
	/**
	 * 以字符串的形式返回URL
	 * @param url
	 * 		url路径
	 * @return
	 * @throws Exception 
	 */
	public String getUrlContentString(String url) throws Exception;
	
	/**
	 * 以字符串的形式返回URL
	 * @param url
	 * @param key
	 * 		保存参数名容器数组
	 * @param values
	 * 		保存参数内容容器数组
	 * @return
	 * @throws Exception
	 */
	public String getUrlContentString(String url,String[] key,Object[] values) throws Exception;
	
	/**
	 * 以byte[]的形式返回URL
	 * @param url
	 * 		url路径
	 * @return
	 * @throws Exception 
	 */
	public byte[] getUrlContentByte(String url) throws Exception;
	
	/**
	 * 以byte[]的形式返回URL
	 * @param url
	 * 		url路径
	 * @param key
	 * 		保存参数名容器数组
	 * @param values
	 * 		保存参数内容容器数组
	 * @return
	 * @throws Exception 
	 */
	
	public byte[] getUrlContentByte(String url,String[] key,Object[] values) throws Exception;
}
