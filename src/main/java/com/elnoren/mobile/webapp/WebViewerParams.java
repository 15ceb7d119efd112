/*
 * Carries the settings of one web viewer screen as plain fields with getters and setters, and
 * passes between components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor reads them back in that same order, with booleans packed as 1 or 0.
 * WebViewerParamsCreator, exposed as CREATOR, calls that constructor.
 */
package com.elnoren.mobile.webapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web viewer shows and how: the page (url, or html), its title bar (useClientTool 0 none, 1 shown,
 * 3 red packet style) and its buttons, pull to refresh, zoom, landscape and full screen on scroll.
 */
public class WebViewerParams implements Parcelable {
    private String url;
    private String html;
    private String title;
    private int useClientTool;
    /**
     * canPull, canLandscape and scalability are the only booleans. Every other switch is an int
     * and keeps its exact value through a parcel, so values other than 0 and 1 pass through
     * unchanged.
     */
    private boolean canPull;
    private boolean canLandscape;
    private boolean scalability;
    private int showWebHomeBtn;
    private int showBackBtnOnFrontPage;
    private int showWebHomeBtnOnFrontPage;
    private int showCloseBtnOnForwardPage;
    private String homeAction;
    private String homeBroadcastAction;
    private int isOffline;
    private String extraUrl;
    private int fullScreenEnable;

    /**
     * For callers that fill the fields through setters. Until then, every field holds null, 0 or
     * false.
     */
    public WebViewerParams() {
    }

    /**
     * Package-private, so only the creator rebuilds an instance from a parcel. The read order must
     * match writeToParcel exactly. A Parcel carries no field names, so swapping two reads would
     * shift every later value into the wrong field.
     */
    WebViewerParams(Parcel in) {
        url = in.readString();
        html = in.readString();
        title = in.readString();
        useClientTool = in.readInt();
        // Any non-zero int reads as true, which matches the 1 or 0 that writeToParcel writes.
        canPull = in.readInt() != 0;
        canLandscape = in.readInt() != 0;
        scalability = in.readInt() != 0;
        showWebHomeBtn = in.readInt();
        showBackBtnOnFrontPage = in.readInt();
        showWebHomeBtnOnFrontPage = in.readInt();
        showCloseBtnOnForwardPage = in.readInt();
        homeAction = in.readString();
        homeBroadcastAction = in.readString();
        isOffline = in.readInt();
        extraUrl = in.readString();
        fullScreenEnable = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public boolean isCanPull() {
        return canPull;
    }

    public void setCanPull(boolean canPull) {
        this.canPull = canPull;
    }

    public boolean isCanLandscape() {
        return canLandscape;
    }

    public void setCanLandscape(boolean canLandscape) {
        this.canLandscape = canLandscape;
    }

    public boolean isScalability() {
        return scalability;
    }

    public void setScalability(boolean scalability) {
        this.scalability = scalability;
    }

    public int getShowWebHomeBtn() {
        return showWebHomeBtn;
    }

    public void setShowWebHomeBtn(int showWebHomeBtn) {
        this.showWebHomeBtn = showWebHomeBtn;
    }

    public int getShowBackBtnOnFrontPage() {
        return showBackBtnOnFrontPage;
    }

    public void setShowBackBtnOnFrontPage(int showBackBtnOnFrontPage) {
        this.showBackBtnOnFrontPage = showBackBtnOnFrontPage;
    }

    public int getShowWebHomeBtnOnFrontPage() {
        return showWebHomeBtnOnFrontPage;
    }

    public void setShowWebHomeBtnOnFrontPage(int showWebHomeBtnOnFrontPage) {
        this.showWebHomeBtnOnFrontPage = showWebHomeBtnOnFrontPage;
    }

    public int getShowCloseBtnOnForwardPage() {
        return showCloseBtnOnForwardPage;
    }

    public void setShowCloseBtnOnForwardPage(int showCloseBtnOnForwardPage) {
        this.showCloseBtnOnForwardPage = showCloseBtnOnForwardPage;
    }

    public String getHomeAction() {
        return homeAction;
    }

    public void setHomeAction(String homeAction) {
        this.homeAction = homeAction;
    }

    public String getHomeBroadcastAction() {
        return homeBroadcastAction;
    }

    public void setHomeBroadcastAction(String homeBroadcastAction) {
        this.homeBroadcastAction = homeBroadcastAction;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public int getFullScreenEnable() {
        return fullScreenEnable;
    }

    public void setFullScreenEnable(int fullScreenEnable) {
        this.fullScreenEnable = fullScreenEnable;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to be written here and read at the same position in the Parcel constructor.
     * The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive: Parcel writes a null marker, and readString returns null for it,
        // so an unset url, html or title comes back as null.
        dest.writeString(url);
        dest.writeString(html);
        dest.writeString(title);
        dest.writeInt(useClientTool);
        dest.writeInt(canPull ? 1 : 0);
        dest.writeInt(canLandscape ? 1 : 0);
        dest.writeInt(scalability ? 1 : 0);
        dest.writeInt(showWebHomeBtn);
        dest.writeInt(showBackBtnOnFrontPage);
        dest.writeInt(showWebHomeBtnOnFrontPage);
        dest.writeInt(showCloseBtnOnForwardPage);
        dest.writeString(homeAction);
        dest.writeString(homeBroadcastAction);
        dest.writeInt(isOffline);
        dest.writeString(extraUrl);
        dest.writeInt(fullScreenEnable);
    }

    /**
     * The platform looks up this public static field by the name CREATOR when it rebuilds the
     * object from a Bundle or Intent extra.
     */
    public static final Creator<WebViewerParams> CREATOR = new WebViewerParamsCreator();
}
