/*
 * Runs on the main thread and builds the notice dialog. It takes the text from the controller's
 * notice_content, the link from the URL it was given, and uses the static controller context.
 */
package com.pelvodex.paymentmain.ui;

class NoticeDialogTask implements Runnable {
    private final String url;
    private final NoticeResponseCallBack callBack;

    public NoticeDialogTask(NoticeResponseCallBack callBack,String url){
        this.callBack=callBack;
        this.url=url;
    }

    @Override
    public void run() {

        callBack.contro.createNoticeDialog(PaymentUsercenterContro.context, callBack.contro.notice_content,url);

    }
}
