package com.pelvodex.paymentmain.business;

import android.content.Context;

import java.util.List;

/**
 * 账号操作
 */
public interface IAccountDao {
	
	/** 检验登陆接口
	 * 
	 * @param username
	 * @param password
	 * @param callBack  控制回调接口 ，将返回的结果相应自己的回调函数即可
	 */
	public void validLogin(String username, String password,ResponseCallBack callBack);
	
	/**
	 * Every method here reports its result only through callBack; getChargeRecord is the only one
	 * that also returns a value.
	 */
	public void getUserCenterUrl(String userId,String token ,String validata ,
			ResponseCallBack callBack);
	
	
	/** 注册接口
	 * @param username 在悬浮窗中找到创建的TextView，将返回的数据在相对呢应的回调函数里面进行解析即可
	 * @param password
	 * @param ConfirmPassword
	 * @param callBack
	 */
	public void regist(final String username,final String password,final String ConfirmPassword ,final ResponseCallBack callBack);
	
	
	/** 登陆接口
	 * @param username
	 * @param password
	 * @param callBack
	 */
	public void login(final String username,final String password,final ResponseCallBack callBack);
	
	
	/** 退出
	 * @param sesseionid
	 * @param callBack
	 */
	public void loginOut(final String sesseionid,final ResponseCallBack callBack);

	
	/** 自动注册接口
	 * @param callBack
	 */
	public void autoRegist(final ResponseCallBack callBack);
	
	
	/** 用户名存在性验证
	 * @param username
	 * @param callBack
	 */
	public void checkUserName(final String username,final ResponseCallBack callBack);

	
	
	/** 完善用户信息接口
	 * @param sesseionid 用户登陆的标识
	 * @param callBack
	 */
	public void completeInfo(final String sesseionid,final String key,final String value,final String key2,final String value2,final ResponseCallBack callBack);
	
	/** 修改密码接口
	 * @param sesseionid  用户登陆的标识
	 * @param password   原始密码
	 * @param newpassword  新密码
	 * @param callBack
	 */
	public void updatePassword(final String sesseionid,final String password,final String newpassword,final ResponseCallBack callBack);
	
	/** 绑定手机
	 * @param sesseionid 用户登陆的标识
	 * @param phone  手机号码
	 * @param key 验证码
	 */
	public void setPhoneNumber(final String  sesseionid,final String phone,final String key,
			final ResponseCallBack  callBack);
	
	/** 获取麦币
	 * @param sesseionid  用户登陆的标识
	 * @param callBack
	 */
	public void getMayiCoint(final String sesseionid,final ResponseCallBack callBack);
	
	/** 消费麦币接口
	 * @param sesseionid 用户登陆的标识
	 * @param extra  游戏订单号
	 * @param money  支付金额
	 * @param productId  产品id
	 * @param productName  产品名称
	 * @param payKey  支付标识
	 * @param sign  加密串
	 * @param callBack
	 */
	public void payMayiCoint(final String sesseionid,final String extra,
			final String money,final String productId,final String productName,
			final String payKey,final String sign,final ResponseCallBack callBack);
	
	
	/** 增加麦币接口
	 * @param sesseionid 用户登陆的标识
	 * @param orderId 订单id 
	 * @param sign 加密串
	 * @param callBack
	 */
	public void addMayiCoint(final String sesseionid,final String orderId,
			final String sign,final ResponseCallBack callBack);
	
	/** 麦币充值接口
	 * @param sesseionid 用户登陆的标识
	 * @param cardKey 充值卡密码
	 * @param callBack
	 */
	public void mayiCardCharge(final String sesseionid,final String cardKey,final ResponseCallBack callBack);
	
	/** 充值记录查询
	 * @param sesseionid 用户登陆的标识
	 * @param callBack
	 */
	public List<Object> getChargeRecord(final String sesseionid,final String PageSize,final String CurrentPage,final String perCnt,final ResponseCallBack callBack);
	
	/** 消费记录查询
	 * @param sesseionid 用户登陆的标识
	 * @param callBack
	 */
	public void getPayRecord(final String sesseionid,final String PageSize,final String CurrentPage,final String perCnt,final ResponseCallBack callBack);
	
	
	/** 游戏精选
	 * @param pagesize 条数
	 * @param page 页数
	 * @param type 类型
	 * @param callBack
	 */
	public void getFineGame(final String pagesize,final String page,
			final String type,final ResponseCallBack callBack);
	
	
	/** 得到帮助
	 * @param callBack
	 */
	public void getFAQuestions(final ResponseCallBack callBack);
	
	
	/** 得到关于我们
	 * @param callBack
	 */
	public void getInfoAboutUs(final ResponseCallBack callBack);
	
	
	/** 统计更新
	 */
	public void updateStatistics(final Context context,final ResponseCallBack callBack);
	
	
	/** 快速注册接口
	 * @param phone
	 * @param callBack
	 */
	public void sendInfoToServer(final String phone ,final String version_code,final String time ,final ResponseCallBack callBack);
	
	
	/** 用户反馈接口
	 * @param title
	 * @param content
	 * @param info
	 * @param callBBack
	 */
	public void sendFQSToServer(final String title ,final String content,final int info,final String phone_model,final ResponseCallBack callBBack);
	
	
	/**
	 * 发送验证码
	 */
	public void requestValidCode(final String phone,final String key,final ResponseCallBack callBBack);
	
	
	/**
	 *绑定手机
	 **/
	public void bindPhoneWithValidCode(final String phone,final String key,final String sesseionid,final ResponseCallBack callBBack);
	
	/**
	 *解绑手机
	 **/
	public void releasePhoneWithValidCode(final String phone,final String key,final String sesseionid,final ResponseCallBack callBBack);
	
	
	// 请求是否有麦子显示
	public void isHide(final ResponseCallBack callBBack);
}
