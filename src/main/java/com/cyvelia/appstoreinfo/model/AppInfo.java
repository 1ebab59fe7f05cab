/*
 * Data holder for one app row, filled from PackageManager by LoadTask or describing an APK file,
 * and passed between screens as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. Every field but icon survives the trip, and the two flags
 * travel as one byte each. installed and selected are screen state: whether the package is on the
 * device and whether the row is checked in selection mode.
 */
package com.cyvelia.appstoreinfo.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One installed app, or one extracted APK file. The icon is not parcelled, so a screen that gets
 * an AppInfo through an intent loads the icon itself.
 */
public class AppInfo implements Parcelable {
    private String appName;
    private String packageName;
    private Drawable icon;
    private String versionName;
    /**
     * Kept as text; LoadTask fills it with String.valueOf of the numeric code.
     */
    private String versionCode;
    private String sourceDir;
    private String dataDir;
    /**
     * Path of an extracted APK file; LoadTask never sets it.
     */
    private String apkPath;
    /**
     * Length of the installed APK in bytes.
     */
    private long size;
    /**
     * Millisecond times as PackageInfo's firstInstallTime and lastUpdateTime give them;
     * DateFormatter turns them into dates.
     */
    private long installedDate;
    private long updatedDate;
    /**
     * The app's target API level, taken from ApplicationInfo.
     */
    private int targetSdk;
    private boolean installed;
    private boolean selected;

    public AppInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; icon is left null.
     */
    protected AppInfo(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        sourceDir = in.readString();
        dataDir = in.readString();
        apkPath = in.readString();
        size = in.readLong();
        installedDate = in.readLong();
        updatedDate = in.readLong();
        targetSdk = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written.
        installed = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read at the same position in the constructor, or
        // every later field is read from the wrong place.
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeString(sourceDir);
        dest.writeString(dataDir);
        dest.writeString(apkPath);
        dest.writeLong(size);
        dest.writeLong(installedDate);
        dest.writeLong(updatedDate);
        dest.writeInt(targetSdk);
        dest.writeByte((byte) (installed ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            // Used when AppInfo arrays are parcelled.
            return new AppInfo[size];
        }
    };

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * The icon is not kept across a parcel.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getInstalledDate() {
        return installedDate;
    }

    public void setInstalledDate(long installedDate) {
        this.installedDate = installedDate;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.updatedDate = updatedDate;
    }

    public int getTargetSdk() {
        return targetSdk;
    }

    public void setTargetSdk(int targetSdk) {
        this.targetSdk = targetSdk;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
