/*
 * Shows a paged list of games fetched through AccountFactory for the logged-in user, with a
 * download, install or installed button on each row. loadGames asks for page pageIndex of pageSize
 * items, and its callback turns the result into a message code posted to UiHandler. On the main
 * looper, UiHandler creates or extends the GameAdapter, advances pageIndex and switches
 * pull-to-load on or off. gameList holds only the latest page, while the adapter's games list
 * collects every page. Icons load asynchronously and are matched back to rows by their position
 * tag.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.AsyncImageLoader;
import com.pelvodex.ResourceUtil2;
import com.pelvodex.paymentmain.business.AccountFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.vo.GameInfoVo;
import com.pelvodex.paymentmain.vo.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表视图，分页加载并提供下载与安装
 */

public class FineGameView extends FrameLayout implements MyListView.OnLoadMoreListener {
    public MyListView listView;
    /**
     * Replaced by each successful response rather than appended to; the first page's list object
     * becomes the adapter's games list, and later pages are copied into it.
     */
    public List<GameInfoVo> gameList;

    public TextView tipView;
    public Context context = null;
    public UiHandler handler = null;
    public Loading loading = null;

    public int pageSize = 10;
    /**
     * 1-based and advanced only by UiHandler after a non-empty page, so a failed or empty request
     * is retried for the same page.
     */
    public int pageIndex = 1;

    /**
     * Names of installed packages, read once in the constructor; null if the query failed, in
     * which case no row is marked installed.
     */
    public List<String> installedPackages;

    public RelativeLayout rootLayout = null;

    public AsyncImageLoader imageLoader;
    public GameAdapter adapter;
    /**
     * Downloaded APKs are looked up here as appName_softID.apk, both when a row is bound and when
     * installing.
     */
    public String downloadDir = Environment.getExternalStorageDirectory() + "/download/";

    public FineGameView(Context context) {
        super(context);
        this.context = context;
        // Network callbacks post codes to this handler so that all view changes run on the main
        // thread.
        handler = new UiHandler(context.getMainLooper());
        initViews();
        imageLoader = new AsyncImageLoader();
        installedPackages = getInstalledPackage();
    }

    private List<String> getInstalledPackage() {
        try {
            // Flags 0 asks only for basic PackageInfo, which is enough to read package names.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            List<String> packNames = new ArrayList<String>();
            for (PackageInfo i : packages) {
                String pkn = i.packageName;
                packNames.add(pkn);
            }
            return packNames;
        } catch (Exception ex) {
            PaymentLog.getInstance().E("FineGame", ex);
            return null;
        }
    }

    // 使用Xfermode对Bitmap进行圆角处理
    public static Bitmap drawRoundedCorners(Bitmap bitmap, int corner) {
        // Paints an opaque rounded rectangle the size of the source, then draws the source with
        // SRC_IN so only pixels inside that shape survive and the corners stay transparent; corner
        // is the x and y radius in pixels, 10 when called from iconCallback.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect mBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(mBounds);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so the areas outside the rounded shape stay
        // empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(dst, corner, corner, paint);
        // Only the alpha of the rectangle drawn above matters to SRC_IN, which keeps source pixels
        // where that alpha is set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, mBounds, mBounds, paint);
        return output;
    }

    @Override
    public void onLoadMore() {
        // Called by MyListView when the user pulls for more; requests the page at the current
        // pageIndex.
        loadGames();
    }

    public final void initViews() {
        // Starting from page 1 makes the first response build a new adapter and show the loading
        // indicator.
        this.pageIndex = 1;

        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil2.getLayoutId("paycenter_activity_fine_game"), null);
        this.addView(rootLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        listView = (MyListView) rootLayout.findViewById(ResourceUtil2.getViewId("lv_fine_game"));
        listView.setPullLoadEnable(true);
        listView.setListViewListener(this);

        tipView = (TextView) rootLayout.findViewById(ResourceUtil2.getViewId("tv_tip"));
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error tip retries the request for the page that has not yet
                // succeeded.
                loadGames();
            }
        });

        loading = (Loading) rootLayout.findViewById(ResourceUtil2.getViewId("loading_wait"));

        gameList = new ArrayList<GameInfoVo>();

        loadGames();
    }

    public final void loadGames() {
        // The full-screen loading view is shown only for the first page; later pages end through
        // stopLoadMore on the list.
        if (this.pageIndex == 1) {
            loading.setVisibility(View.VISIBLE);
        }

        tipView.setVisibility(View.GONE);

        // A logged-in user must already be stored here, because getUid is called on it directly.
        UserBean user = PaymentConstants.NOW_LOGIN_USER;

        AccountFactory.createFactory(context).getFineGame(
                user.getUid(),
                String.valueOf(pageSize),
                String.valueOf(pageIndex),
                new ResponseCallBack() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            // A null result or an empty list both post 135; only a non-empty list
                            // posts 131. An empty list also replaces gameList, which lets 135 see
                            // size 0 and turn pull-to-load off.
                            if (result == null) {
                                handler.sendEmptyMessage(135);
                            } else {
                                gameList = (List<GameInfoVo>) result;

                                if (gameList != null && gameList.size() > 0) {
                                    handler.sendEmptyMessage(131);
                                } else {
                                    handler.sendEmptyMessage(135);
                                }
                            }

                        } catch (Exception ex) {
                            // If the result is not a list, the error is only logged and no message
                            // is posted.
                            PaymentLog.getInstance().E("FineGameView", ex);
                        }
                    }

                    @Override
                    public void onFail(Object result) {
                        // Any failure posts 134, which shows the error tip.
                        handler.sendEmptyMessage(134);
                    }
                });
    }

    /**
     * Counts above 100000 are shown in units of ten thousand using integer division, so 123456
     * gives "12万+次下载", while 100000 gives "100000次下载". Text that is not a number throws
     * NumberFormatException.
     */
    public final String formatDownloadCount(String downcount) {
        int count = Integer.parseInt(downcount);

        String dowText = count + "次下载";

        if (count > 100000) {
            dowText = count / 10000 + "万+次下载";
        }

        return dowText;
    }

    /**
     * Converts a byte count to megabytes with two decimals; for example "5242880" gives "5.00M".
     * The input must parse as an int.
     */
    public final String formatFileSize(String size) {
        int sizeBytes = Integer.parseInt(size);
        float sizeM = sizeBytes * 1.0f / (1024 * 1024);
        String sizeText = String.format("%.2f", sizeM);

        return sizeText + "M";
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
     */
    public final void installApk(File file) {
        Intent installCmd = new Intent(Intent.ACTION_VIEW);
        installCmd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24, file URIs may not be passed to other apps, so the APK is shared through a
        // FileProvider with authority packageName + ".FileProvider" and granted read permission;
        // this authority must match a provider declared by the app.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(getContext(),getContext().getPackageName()+".FileProvider",file);
            installCmd.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installCmd.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }else {
            installCmd.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        getContext().startActivity(installCmd);
    }

    public class UiHandler extends Handler {
        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 131:
                    // 数据加载成功
                    if (pageIndex > 1) {
                        adapter.games.addAll(gameList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new GameAdapter(context, gameList);
                        listView.setAdapter(adapter);
                        // The adapter also acts as the scroll listener so it can update the pinned
                        // header.
                        listView.setOnScrollListener(adapter);
                        loading.setVisibility(View.GONE);
                    }

                    listView.setVisibility(View.VISIBLE);

                    // A page whose size is not a multiple of pageSize is treated as the last one.
                    // With pageSize 10, a page of 7 turns pull-to-load off and a page of 10 keeps
                    // it on; if the next page is then empty, 135 turns it off.
                    if ((gameList.size() > 0 && gameList.size() % pageSize != 0) || gameList.size() == 0) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }

                    pageIndex++;
                    listView.stopLoadMore();
                    break;
                case 135:
                    // 没有数据
                    loading.setVisibility(View.GONE);
                    // gameList is empty here only when the response was an empty list; a null
                    // response leaves the previous page in place.
                    if (gameList.size() <= 0) {
                        listView.setPullLoadEnable(false);
                    }
                    // The "no games" tip is shown only when nothing has been loaded yet; an empty
                    // later page just ends loading.
                    if (pageIndex <= 1) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText("暂无游戏!");
                    }
                    listView.stopLoadMore();
                    break;
                case 134:
                    // 数据加载失败
                    loading.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText("数据加载错误!");
                    listView.stopLoadMore();
                    break;
                // Advances the page and turns pull-to-load off when the last list was short,
                // exactly pageSize long, or empty.
                case 133:
                    pageIndex++;
                    listView.stopLoadMore();

                    if ((gameList.size() > 0 && gameList.size() % pageSize != 0) || gameList.size() == pageSize
                            || gameList.size() == 0) {
                        listView.setPullLoadEnable(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Binds each game to a row and works out its button state from the item's status, any APK
     * already downloaded, and the installed packages.
     */
    public class GameAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
        public Context context;
        public List<GameInfoVo> games;
        public LayoutInflater inflater;

        public GameAdapter(Context context, List<GameInfoVo> data) {
            super();
            this.context = context;
            games = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids carry no identity.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_item_finegame"), null);
            }

            ImageView appIcon = (ImageView) convertView.findViewById(ResourceUtil2.getViewId("icon_finegame"));
            TextView appInfo = (TextView) convertView.findViewById(ResourceUtil2.getViewId("app_introduction_finegame"));
            TextView appName = (TextView) convertView.findViewById(ResourceUtil2.getViewId("app_name_finegame"));
            TextView appSize = (TextView) convertView.findViewById(ResourceUtil2.getViewId("tv_finegame_appsize"));
            TextView appCount = (TextView) convertView.findViewById(ResourceUtil2.getViewId("tv_finegame_app_downcount"));
            TextView downBtn = (Button) convertView.findViewById(ResourceUtil2.getViewId("btn_app_download"));
            ProgressBar progress = (ProgressBar) convertView.findViewById(ResourceUtil2.getViewId("progressbar"));

            // The position tag lets iconCallback find the row that still shows this position; a
            // recycled row gets a new tag, so an icon that arrives late for an old position finds
            // no view.
            convertView.setTag(position);

            appInfo.setText(games.get(position).getAppIntroduction());
            appName.setText(games.get(position).getAppName());

            GameInfoVo gameItem = games.get(position);

            // The item keeps the progress bar from its most recent bind; after recycling, this is
            // whichever view last showed it.
            gameItem.setProgressBar(progress);
            gameItem.setPosition(position);

            String appNameAndID = gameItem.getAppName() + "_" + gameItem.getSoftID();

            // If an APK archive that parses already exists in downloadDir, the item is marked as
            // downloaded (3).
            if (hasApkArchive(downloadDir + appNameAndID)) {
                gameItem.setDownStatus(3);
            }

            boolean installed = false;

            // Being installed overrides any download status and sets it to 4.
            if (installedPackages != null && installedPackages.size() > 0) {
                installed = installedPackages.contains(games.get(position).getSoftPack());
            }

            if (installed) {
                downBtn.setBackgroundDrawable(null);
                downBtn.setTextColor(context.getResources().getColor(ResourceUtil2.getColorId("paycenter_green")));
                downBtn.setText("已安装");

                gameItem.setDownStatus(4);
            } else if (gameItem.getDownStatus() == 0
                    || gameItem.getDownStatus() == 3) {
                downBtn.setOnClickListener(new DownloadClickListener(gameItem));
            }

            // 0 未下载, 1 下载中, 2 已暂停, 3 已下载, 4 已安装
            switch (gameItem.getDownStatus()) {
                case 0:
                    downBtn.setBackgroundResource(ResourceUtil2.getDrawableId("pay_button_selector_download"));
                    downBtn.setText("下载");
                    break;
                case 1:
                    downBtn.setText("暂停");
                    downBtn.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil2.getDrawableId("pay_button_selector_download_pause")));
                    downBtn.setTextColor(getResources().getColor(ResourceUtil2.getColorId("paycenter_gray_1")));
                    break;
                case 2:
                    downBtn.setText("继续");
                    downBtn.setBackgroundResource(ResourceUtil2.getDrawableId("pay_button_selector_download"));
                    downBtn.setTextColor(getResources().getColor(ResourceUtil2.getColorId("paycenter_big_black")));
                    break;
                case 3:
                    downBtn.setText("安装");
                    downBtn.setTextColor(getResources().getColor(ResourceUtil2.getColorId("paycenter_big_black")));
                    break;
                case 4:
                    downBtn.setBackgroundDrawable(null);
                    downBtn.setTextColor(context.getResources().getColor(ResourceUtil2.getColorId("paycenter_green")));
                    downBtn.setText("已安装");
                    break;
            }

            appSize.setText(formatFileSize(games.get(position).getAppSize()));
            // The counter is turned into text only so formatDownloadCount can parse it back.
            appCount.setText(formatDownloadCount(games.get(position).getDownCounter() + ""));

            progress.setMax(games.get(position).getFileSize());
            progress.setProgress(games.get(position).getDownSize());

            // The position is passed as the tag, which comes back to iconCallback.
            imageLoader.loadAsync(position, games.get(position).getAppIconUrl(), iconCallback,games.get(position).getSoftPack());

            return convertView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // On every scroll the total item count is written to the static
            // PinnedHeaderListView.itemCount.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            }
            PinnedHeaderListView.itemCount = totalItemCount;
        }

        /**
         * Returns true only if the package manager can parse path + ".apk" as a package; a missing
         * or unreadable file gives false.
         */
        public final boolean hasApkArchive(String path) {
            try {
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path + ".apk", PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    return true;
                }
            } catch (Exception ex) {
                return false;
            }

            return false;
        }

    }

    /**
     * Decides by the button text: "下载" starts a PaymentLoader download, and any other text
     * restyles the button and opens the installer for appName_softID.apk in downloadDir, the same
     * name hasApkArchive checks.
     */
    public class DownloadClickListener implements OnClickListener {
        public GameInfoVo gameInfo;

        public DownloadClickListener(GameInfoVo game) {
            gameInfo = game;
        }

        @Override
        public void onClick(View v) {
            Button btn = (Button) v;

            if (((String) btn.getText()).equals("下载")) {
                PaymentLoader loader = new PaymentLoader(context, gameInfo, v, adapter, listView);
                loader.downloadIfGameSet();
            } else {
                btn.setBackgroundResource(ResourceUtil2.getDrawableId("pay_button_selector_download"));
                btn.setTextColor(getResources().getColor(ResourceUtil2.getColorId("paycenter_big_black")));
                String fileName = gameInfo.getAppName() + "_" + gameInfo.getSoftID() + ".apk";
                File file = new File(downloadDir, fileName);
                installApk(file);
            }
        }
    }

    public AsyncImageLoader.Callback iconCallback = new AsyncImageLoader.Callback() {
        @Override
        public void onLoaded(Integer tag, Drawable dra) {
            try {
                // If the row has scrolled away or now shows another position, no view is found and
                // the icon is dropped.
                View itemView = listView.findViewWithTag(tag);
                if (itemView != null) {
                    // The cast assumes the loader returns a BitmapDrawable; any exception here is
                    // only logged.
                    BitmapDrawable bmpDraw = (BitmapDrawable) dra;
                    Bitmap rouBmp = drawRoundedCorners(bmpDraw.getBitmap(), 10);
                    ImageView imageView = (ImageView) itemView.findViewById(ResourceUtil2.getViewId("icon_finegame"));
                    imageView.setImageBitmap(rouBmp);
                }
            } catch (Exception ex) {
                PaymentLog.getInstance().E("View", ex);
            }
        }

        @Override
        public void onFailed(Integer tag) {
            // On failure, the placeholder is set as the icon's background.
            View itemView = listView.findViewWithTag(tag);
            if (itemView != null) {
                ImageView imageView = (ImageView) itemView.findViewById(ResourceUtil2.getViewId("icon_finegame"));
                imageView.setBackgroundResource(ResourceUtil2.getDrawableId("pay_finegame_icon"));
            }
        }
    };
}
