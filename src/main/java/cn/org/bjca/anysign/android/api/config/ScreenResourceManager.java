/*
 * Keeps one shared object that measures the display, picks a scale mode from the screen diagonal
 * in inches, converts pixel sizes by density, and loads skin images from two zip archives in the
 * app's assets. getInstance builds the object once; on every call with a context it swaps in the
 * application context, keeps the caller as host and re-measures. refreshMetrics then posts a
 * StatusBarMeasurer on an Activity host, so statusBarTop is filled in later on the UI thread.
 * Drawables, selectors and bitmaps are held through soft references, so any of them may be decoded
 * again after the collector clears them.
 */
package cn.org.bjca.anysign.android.api.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.org.bjca.anysign.android.api.utils.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The constructor is private and getInstance is its only caller, so all users share the same
 * metrics, cache and archive names.
 */
public class ScreenResourceManager {

    /**
     * Created by getInstance on first use and never replaced afterwards.
     */
    private static ScreenResourceManager instance;
    /**
     * Set false at the end of each complete refreshMetrics pass; refreshIfDirty re-measures only
     * while it is true.
     */
    private boolean dirty = false;
    /**
     * The mode is 0 for diagonals under 6 inches, 1 from 6 to 7.5 inclusive, and 2 above that.
     * Modes 0 and 1 count as legacy: images decode at their stored size, and scaleIfNeeded and
     * scaleDimension return values unchanged.
     */
    private int scaleMode = 2;
    /**
     * 外观主包名
     */
    private String primaryArchive = "XSS.data";
    /**
     * 外观附包名
     */
    private String secondaryArchive = "XSSP.data";
    /**
     * 服务器证书文件名
     */
    private String serverCertFile = "SERVER_CERT";
    /**
     * Raw display pixels from DisplayMetrics; getScreenHeight subtracts statusBarTop from this
     * height.
     */
    private int screenHeight;
    private int screenWidth;
    private int densityDpi = 0;
    private float density = 1;
    /**
     * setDensity builds these options to scale archive images from 160 dpi to the display's dpi;
     * while they are null, decoding does no scaling.
     */
    private BitmapFactory.Options decodeOptions;							//缩放比例
    /**
     * Square root of density, about 1.73 at 480 dpi; only scaleByDensity reads it, for legacy
     * screens of 240 dpi and above.
     */
    private double densityScale = 1;
    /*status bar height*/
    int statusBarTop = -1;

    /**
     * Every assignment stores the application context, so archive reads and resources never hold
     * the caller's Activity.
     */
    private Context context;
    private Context host;   // the caller's context, kept only until its status bar is measured
    /**
     * Keyed by archive entry name or selector tag, with both archives and the selectors sharing
     * one map; when a soft value is cleared, the loader decodes or rebuilds it.
     */
    private HashMap<String, SoftReference<Drawable>> drawableCache;				//缓存图片资源
    /**
     * Set through setCachedBitmap and recycled by releaseResources.
     */
    private SoftReference<Bitmap> cachedBitmap;
    private SoftReference<Bitmap> secondaryBitmap;

    /**
     * The first refreshMetrics runs through init while host is still null, so it posts no status
     * bar measurement; the second pass in getInstance does that.
     */
    private ScreenResourceManager(Context context) {
        this.context = context.getApplicationContext();
        this.init();
    }


    /**
     * 初始化屏幕尺寸和density
     */
    private void refreshMetrics() {
        // A failure at any step is caught below; fields set before the failure keep their new
        // values, and dirty is left unchanged.
        try {
            DisplayMetrics display = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(display);

            this.screenWidth = display.widthPixels;
            this.screenHeight = display.heightPixels;

            // 通过屏幕尺寸判断是否是平板
            double x = Math.pow(this.screenWidth / display.xdpi, 2);
            double y = Math.pow(this.screenHeight / display.ydpi, 2);
            // The diagonal is found from each axis in pixels divided by dots per inch. For
            // example, 1080x1920 at 400 dpi gives 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) ≈ 5.5
            // inches gives mode 0.
            double screenInches = Math.sqrt(x + y);

            int mode;
            // Exactly 7.5 and exactly 6.0 both fall through to mode 1; 1280x800 at 160 dpi is 8 by
            // 5 inches, a diagonal of about 9.4, so it gets mode 2.
            if (screenInches > 7.5) {
                mode = 2;
            } else if (screenInches < 6.0) {
                mode = 0;
            } else {
                mode = 1;
            }
            this.setScaleMode(mode);
            // Updates density, densityScale and decodeOptions together from the reported dpi.
            this.setDensity(display.densityDpi);

            // Only an Activity host has a window to measure; any other context leaves statusBarTop
            // at its last value, which is -1 if it was never measured.
            if (this.host instanceof Activity) {
                Activity activity = (Activity) this.host;
                Window window = activity.getWindow();
                View view = window.findViewById(android.R.id.content);
                // The measurement runs later through the view's message queue, so getScreenHeight
                // uses the previous statusBarTop until it does.
                view.post(new StatusBarMeasurer(this, window));
            }
            // After this the manager keeps no reference to the caller; only the posted Runnable
            // still holds its window.
            this.host = null;

            this.dirty = false;
        } catch (Exception e) {
            String msg = e.getMessage();
            if (null != msg) {
                AppLogger.warn(msg);
            }
        }
    }

    /**
     * 初始化屏幕参数和缓存表。
     */
    private void init() {
        // refreshMetrics does not read drawableCache, which is why it can run before the map
        // exists.
        this.refreshMetrics();
        this.drawableCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * Returns the cached image while its soft reference holds; otherwise it reads the entry from
     * primaryArchive, decodes it and caches it. It returns null when the entry is absent or the
     * archive fails, and these misses are not cached, so each later call reads the archive again.
     */
    private Drawable loadPrimaryDrawable(String drawableFile){
        try {
            SoftReference<Drawable> wr = this.drawableCache.get(drawableFile);
            Drawable drawable;
            if (wr != null) {
                drawable = wr.get();
                if(null != drawable){
                    return drawable;
                }
            }

            byte[] data = readZipEntry(this.primaryArchive, drawableFile);
            if (data != null) {
                BitmapFactory.Options popts = decodeOptions;
                if (this.context != null) {
                    // Legacy mode decodes without options and keeps the stored size; otherwise
                    // decodeOptions scales the image by density, so a 100 px wide image becomes
                    // 300 px at 480 dpi.
                    if (this.isLegacyMode()) {
                        drawable = new BitmapDrawable(this.context.getResources(), //
                                BitmapFactory.decodeByteArray(data, 0, data.length, null));
                    } else {
                        drawable = new BitmapDrawable(this.context.getResources(), //
                        BitmapFactory.decodeByteArray(data, 0, data.length, popts));
                    }
                } else {
                    // The decoding is the same here, but the drawable gets no Resources to take
                    // its target density from.
                    if (this.isLegacyMode()) {
                        drawable = new BitmapDrawable(BitmapFactory //
                                .decodeByteArray(data, 0, data.length, null));
                    } else {
                        drawable = new BitmapDrawable(BitmapFactory //
                                .decodeByteArray(data, 0, data.length, popts));
                    }
                }
                // The entry name alone is the key, so a name present in both archives is served
                // from whichever archive loaded it first.
                this.drawableCache.put(drawableFile, //
                    new SoftReference<Drawable>(drawable));
                return drawable;
            }
        } catch (IOException e) {
            // Reached for a missing archive or for an entry path containing ../; the method then
            // returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取该资源管理器的实例，传入的Context为应用Context。
     *
     * @param context
     *            应用Context。
     * @return 该资源管理器的实例。
     */
    public static ScreenResourceManager getInstance(Context context) {
        // The first call needs a non-null context, because the constructor calls
        // getApplicationContext on it.
        if(instance == null){
            synchronized (ScreenResourceManager.class){
                if(instance == null){
                    instance = new ScreenResourceManager(context);
                }
            }
        }
        // A null context on later calls keeps the previous context and host, but the metrics are
        // still re-measured below.
        if(context != null){
            instance.context = context.getApplicationContext();
            instance.host = context;
        }
        // Re-measures on every call, and with an Activity host posts a new status bar measurement.
        instance.refreshMetrics();
        return instance;
    }


    /**
     * Scans the entries in order and copies the first one whose name equals entry, reading 1 KB at
     * a time; it returns null when no entry matches. Scanning stops at the match, so a name
     * containing ../ raises IOException only when it comes before the wanted entry or when there
     * is no match.
     */
    private byte[] readZipEntry(String archive, String entry)	//查找该档案的该项目
            throws IOException {
        // Throws IOException if the asset is missing; closing the ZipInputStream in finally also
        // closes this stream.
        InputStream assets = this.context.getAssets().open(archive);
        ZipInputStream zipstream = new ZipInputStream(assets);

        byte[] data = null;
        ZipEntry zipentry = null;

        try {
            while ((zipentry = zipstream.getNextEntry()) != null) {
                String entryName = zipentry.getName();
                if (entryName.contains("../")) {
                    throw new IOException("unSecurity ZipFile！");
                }

                if (entryName.equals(entry)) {
                    int read = 0;
                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                    while ((read = zipstream.read(buffer, 0, buffer.length)) != -1) {
                        outstream.write(buffer, 0, read);
                    }
                    outstream.flush();
                    data = outstream.toByteArray();
                    break;
                }
            }
        } finally {
            zipstream.close();
        }
        return data;
    }


    /**
     * Follows the same cache, decoding and null rules as loadPrimaryDrawable but reads
     * secondaryArchive; only the camera and photo selectors call it.
     */
    private Drawable loadSecondaryDrawable(String drawableFile){
        try {
            SoftReference<Drawable> wr = this.drawableCache.get(drawableFile);
            if (wr != null) {
                Drawable drawable = wr.get();
                if(null != drawable){
                    return drawable;
                }
            }

            byte[] data = readZipEntry(this.secondaryArchive, drawableFile);
            if (data != null) {
                BitmapFactory.Options popts = decodeOptions;
                Drawable drawable = null;
                if (this.context != null) {
                    if (this.isLegacyMode()) {
                        drawable = new BitmapDrawable(this.context.getResources(), //
                        BitmapFactory.decodeByteArray(data, 0, data.length, null));
                    } else {
                        drawable = new BitmapDrawable(this.context.getResources(), //
                                BitmapFactory.decodeByteArray(data, 0, data.length, popts));

                    }
                } else {
                    if (this.isLegacyMode()) {
                        drawable = new BitmapDrawable(BitmapFactory //
                        .decodeByteArray(data, 0, data.length, null));
                    } else {
                        drawable = new BitmapDrawable(BitmapFactory //
                        .decodeByteArray(data, 0, data.length, popts));
                    }
                }
                this.drawableCache.put(drawableFile, //
                new SoftReference<Drawable>(drawable));
                return drawable;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Truncates toward zero, so 14.9 becomes 14 and -0.6 becomes 0; callers add 0.5 or 1 first
     * when they want rounding.
     */
    private static final int floatToInt(float value) {
        return (int)value;
    }

    private StateListDrawable getStateListDrawable(String tag) {			//按标签获取或创建缓存的StateListDrawable
        SoftReference<Drawable> wr = this.drawableCache.get(tag);
        if (wr != null) {
            // The cast requires that no tag equals an image entry name, since a cached
            // BitmapDrawable under the same key would throw ClassCastException.
            StateListDrawable drawable = (StateListDrawable)wr.get();
            if (drawable != null) {
                return drawable;
            }
        }

        StateListDrawable drawable = new StateListDrawable();
        this.drawableCache.put(tag, new SoftReference<Drawable>(drawable));
        return drawable;
    }


    /**
     * Sets density to dpi / 160 and densityScale to sqrt(density): 480 dpi gives 3.0 and about
     * 1.732, and 120 dpi gives 0.75 and about 0.866.
     */
    private void setDensity(int density) {
        this.densityDpi = density;
        this.density = density / 160.0f;
        this.densityScale = Math.pow(this.density, 0.5);

        // With inDensity 160 and the target set to the display dpi, BitmapFactory scales each
        // decoded image by density.
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDensity = 160;
        decodeOptions.inScreenDensity = density;
        decodeOptions.inTargetDensity = density;
        this.decodeOptions = decodeOptions;
    }

    private void setScaleMode(int mode) {
        this.scaleMode = mode;
    }

    /**
     * 获取Manifest文件中，需要用到却未声明的权限项。
     *
     * @return 未经声明的权限项列表。如果所需权限均已声明，
     *         则返回一个长度为0的列表。
     */
    public ArrayList<String> getMissingPermissions() {
        ArrayList<String> missing = new ArrayList<String>();
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none, and then every
            // whitelisted permission is reported; a manifest with only INTERNET yields the other
            // four.
            String[] list = pi.requestedPermissions;
            for (String permission : PermissionWhitelist.permissions) {
                boolean matched = false;
                if (list != null) {
                    for (String item : list) {
                        if (item.equals(permission)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    missing.add(permission);
                }
            }
        } catch (Exception e) {
            // If the package lookup fails, the list holds whatever was found before the exception.
            e.printStackTrace();
        }
        return missing;
    }

    /**
     * 获取Manifest文件中，未声明的AnySign控件所需的Activity项。
     *
     * @return 未声明的Activity列表。如果所需Activity均已声明，
     *         则返回长度为0的列表。
     */
    public ArrayList<String> getMissingActivities() {
        ArrayList<String> missing = new ArrayList<String>();

        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            ActivityInfo[] list = pi.activities;

            // ActivityWhitelist.activities is empty, so this loop adds nothing and the result is
            // an empty list.
            for (String activity : ActivityWhitelist.activities) {
                boolean matched = false;
                if (list != null) {
                    for (ActivityInfo item : list) {
                        if (item.name.equals(activity)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (!matched) {
                    missing.add(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return missing;
    }

    /**
     * True for scale modes 0 and 1, meaning diagonals of at most 7.5 inches.
     */
    public boolean isLegacyMode() {
        return this.scaleMode <= 1;
    }

    public int getDisplayHeight() {
        return this.screenHeight;
    }

    /**
     * 屏幕高度减去状态栏高度。
     */
    public int getScreenHeight() {
        // statusBarTop is -1 until a StatusBarMeasurer has run, so before that this returns 1921
        // for a 1920 px screen; afterwards a 72 px bar gives 1848.
        return this.screenHeight - this.statusBarTop;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getRawScreenHeight() {
        return this.screenHeight;
    }

    /**
     * 获取状态栏高度。无法从系统资源获取时，返回按密度换算的48像素默认值。
     *
     * @return 状态栏高度。
     */
    public int getStatusBarHeight() {
        if (this.context != null) {
            try {
                Resources resources = this.context.getResources();
                // getIdentifier returns 0 when the name is unknown, which drops through to the
                // fallback: 96 px at density 2.
                int resourceId = resources.getIdentifier("status_bar_height",
                        "dimen", "android");
                if (resourceId > 0) {
                    return resources.getDimensionPixelSize(resourceId);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        return this.scalePixels(48);
    }

    public float getDensity() {
        return this.density;
    }

    public int getDensityDpi() {
        return this.densityDpi;
    }

    public Bitmap getCachedBitmap() {
        return this.cachedBitmap != null ? this.cachedBitmap.get() : null;
    }

    public float scaleFloat(float f) {
        return f * this.density;
    }

    public int toFontSize(int pixel) {
        float value = pixel / this.density;
        return floatToInt(value * 0.45f + 1);
    }

    public void refreshIfDirty() {
        if (this.dirty) {
            this.refreshMetrics();
        }
    }


    public void setCachedBitmap(Bitmap bitmap) {
        // Only the soft reference is cleared here; the previous bitmap is not recycled, unlike in
        // releaseResources.
        if (this.cachedBitmap != null) {
            this.cachedBitmap.clear();
        }
        this.cachedBitmap = new SoftReference<Bitmap>(bitmap);
    }

    public float scaleIfNeeded(float pixels) {
        // Legacy mode returns the value as it is; otherwise it multiplies by density without
        // rounding, so 10 becomes 30.0 at 480 dpi.
        return this.scaleMode <= 1 ? pixels : this.scaleFloat(pixels);
    }

    public int pxToDp(int px) {
        // Adds 1 before truncating, so exact quotients go one higher: 90 px at density 3 gives 31,
        // and 100 px gives 34.
        float value = px / this.density;
        return floatToInt(value + 1);
    }

    public void releaseResources(){
        // Clearing the map drops the cached drawables and selectors, so later getters decode and
        // rebuild them.
        if(drawableCache != null){
            drawableCache.clear();
        }

        if (cachedBitmap !=null){
            Bitmap bitmap = cachedBitmap.get();
            // A reference whose bitmap was already collected stays in place; only a live bitmap is
            // recycled and its reference set to null.
            if(bitmap != null){
                bitmap.recycle();
                cachedBitmap = null;
            }
        }

        if (secondaryBitmap !=null){
            Bitmap bitmap = secondaryBitmap.get();
            if(bitmap != null){
                bitmap.recycle();
                secondaryBitmap = null;
            }
        }

    }

    public void updateContext(Context context){
        // Unlike getInstance, this needs a non-null context, because getApplicationContext is
        // called on it directly.
        this.context = context.getApplicationContext();
        this.host = context;
        this.refreshMetrics();
    }


    /**
     * 根据屏幕密度进行像素转换。
     */
    public int scalePixels(int pixels) {
        // Adding 0.5 before truncating rounds halves up for non-negative input: 15 at density 1.5
        // gives 22.5 + 0.5, which is 23.
        return floatToInt((pixels * this.density + 0.5f));
    }

    /**
     * Like the other primary-archive getters, this may return null; while the image is cached,
     * every caller gets the same Drawable object, so bounds or alpha set by one caller affect all
     * of them.
     */
    public Drawable getMultipleBackgroundScroll() {
        return loadPrimaryDrawable("multiple_background_scroll.jpg");
    }

    public Drawable getBubbleDrawable() {
        return loadPrimaryDrawable("bubble.png");
    }

    public int scaleDimension(int pixels) {
        // Integer form of scaleIfNeeded: legacy mode returns pixels unchanged, and otherwise
        // scalePixels rounds, so 15 becomes 23 at density 1.5.
        return this.scaleMode <= 1 ? pixels : this.scalePixels(pixels);
    }

    public Drawable getDoodleFrame() {
        return loadPrimaryDrawable("doodle_frame.png");
    }

    /**
     * In legacy mode, 160 to 239 dpi keep the pixel value; below 160, scalePixels shrinks it (100
     * becomes 75 at 120 dpi); at 240 dpi and above, densityScale multiplies and truncates (100
     * becomes 173 at 480 dpi). Other modes use scalePixels, so 100 becomes 300 at 480 dpi.
     */
    public int scaleByDensity(int pixels) {
        int density = this.densityDpi;
        if (this.scaleMode <= 1) {
            if (160 <= density && density < 240) {
                return pixels;
            }

            if (density <= 160) {
                return this.scalePixels(pixels);
            }

            return (int) (this.densityScale * pixels);
        } else {
            return this.scalePixels(pixels);
        }
    }

    public Drawable getMultipleBackground() {
        return loadPrimaryDrawable("multiple_background.png");
    }

    public Drawable getTextBackground() {
        return loadPrimaryDrawable("text_bg.png");
    }

    public Drawable getScrollUpDrawable() {
        return loadPrimaryDrawable("scroll_up.png");
    }

    public Drawable getScrollUpPressedDrawable() {
        return loadPrimaryDrawable("scroll_up_pressed.png");
    }

    public Drawable getScrollDownDrawable() {
        return loadPrimaryDrawable("scroll_down.png");
    }

    public Drawable getScrollDownPressedDrawable() {
        return loadPrimaryDrawable("scroll_down_pressed.png");
    }

    public Drawable getOkDrawable() {
        return loadPrimaryDrawable("ok.png");
    }

    public Drawable getOkPressedDrawable() {
        return loadPrimaryDrawable("ok_pressed.png");
    }

    public Drawable getEraserDrawable() {
        return loadPrimaryDrawable("eraser.png");
    }

    public Drawable getEraserPressedDrawable() {
        return loadPrimaryDrawable("eraser_pressed.png");
    }

    public Drawable getCancelDrawable() {
        return loadPrimaryDrawable("cancel.png");
    }

    public Drawable getCancelPressedDrawable() {
        return loadPrimaryDrawable("cancel_pressed.png");
    }

    public Drawable getDeleteDrawable() {
        return loadPrimaryDrawable("delete.png");
    }

    public Drawable getDeletePressedDrawable() {
        return loadPrimaryDrawable("delete_pressed.png");
    }

    public Drawable getDeletePlaceholderDrawable() {
        return loadPrimaryDrawable("delete_ph.png");
    }

    public Drawable getGridDeleteDrawable() {
        return loadPrimaryDrawable("grid_delete.png");
    }

    public Drawable getGridDeletePressedDrawable() {
        return loadPrimaryDrawable("grid_delete_p.png");
    }

    public StateListDrawable getCameraShootSelector() {
        String tag = "state_list_camera_shoot";
        StateListDrawable selector = this.getStateListDrawable(tag);
        // An empty selector has no current drawable, which marks it as not yet filled; a filled
        // selector is returned as it is.
        if (selector.getCurrent() == null) {
            // States are matched in the order they were added and the first match wins, so
            // not-pressed is listed first, then pressed, then focused, with WILD_CARD as the
            // fallback.
            selector.addState(new int[]{-android.R.attr.state_pressed}, //
                    loadSecondaryDrawable("camera_shoot.png"));
            selector.addState(new int[]{android.R.attr.state_pressed}, //
                    loadSecondaryDrawable("camera_shoot_pressed.png"));
            selector.addState(new int[]{android.R.attr.state_focused},//
                    loadSecondaryDrawable("camera_shoot_pressed.png"));
            selector.addState(StateSet.WILD_CARD,//
                    loadSecondaryDrawable("camera_shoot.png"));
        }
        return selector;
    }

    public StateListDrawable getCameraSwitchSelector() {
        StateListDrawable selector = this.getStateListDrawable("state_list_camera_switch");
        if (selector.getCurrent() == null) {
            selector.addState(new int[]{-android.R.attr.state_pressed}, //
                    loadSecondaryDrawable("camera_switch.png"));
            selector.addState(new int[]{android.R.attr.state_pressed}, //
                    loadSecondaryDrawable("camera_switch_pressed.png"));
            selector.addState(new int[]{android.R.attr.state_focused}, //
                    loadSecondaryDrawable("camera_switch_pressed.png"));
            selector.addState(StateSet.WILD_CARD,//
                    loadSecondaryDrawable("camera_switch.png"));
        }
        return selector;
    }

    public StateListDrawable getCameraCloseSelector() {
        StateListDrawable selector = this.getStateListDrawable("state_list_camera_close");
        // Same pattern with three states and no WILD_CARD entry.
        if (selector.getCurrent() == null) {
            selector.addState(new int[]{-android.R.attr.state_pressed}, //
                    loadSecondaryDrawable("camera_close.png"));
            selector.addState(new int[]{android.R.attr.state_pressed}, //
                    loadSecondaryDrawable("camera_close_pressed.png"));
            selector.addState(new int[]{android.R.attr.state_focused}, //
                    loadSecondaryDrawable("camera_close_pressed.png"));
        }
        return selector;
    }

    public StateListDrawable getPhotoButtonSelector() {
        String tag = "state_list_preview_btn_bg_ok";
        StateListDrawable selector = this.getStateListDrawable(tag);
        if (selector.getCurrent() == null) {
            selector.addState(new int[]{-android.R.attr.state_pressed}, //
                    loadSecondaryDrawable("photo_btn_bg.png"));
            selector.addState(new int[]{android.R.attr.state_pressed}, //
                    loadSecondaryDrawable("photo_btn_bg_pressed.png"));
            selector.addState(new int[]{android.R.attr.state_focused}, //
                    loadSecondaryDrawable("photo_btn_bg_pressed.png"));
            selector.addState(StateSet.WILD_CARD,//
                    loadSecondaryDrawable("photo_btn_bg.png"));
        }
        return selector;
    }
}
