// Stand-in for the QrCodeScan (zbar) SDK: the options of a scan. They style the SDK's camera
// screen; QRActivity has no such screen, so they are kept here and not drawn.
package cn.bertsir.zbar;

public class QrConfig {

    boolean showDes;
    boolean showLight;
    boolean autoZoom;
    boolean fingerZoom;
    boolean showAlbum;
    int titleTextColor;
    int titleBackgroundColor;
    int backImageRes;
    int cornerColor;
    int lineColor;
    int screenOrientation;
    int scanLineStyle;

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setShowDes(boolean showDes) {
            config.showDes = showDes;
            return this;
        }

        public Builder setShowLight(boolean showLight) {
            config.showLight = showLight;
            return this;
        }

        public Builder setAutoZoom(boolean autoZoom) {
            config.autoZoom = autoZoom;
            return this;
        }

        public Builder setFingerZoom(boolean fingerZoom) {
            config.fingerZoom = fingerZoom;
            return this;
        }

        public Builder setShowAlbum(boolean showAlbum) {
            config.showAlbum = showAlbum;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder setTitleBackgroudColor(int color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder setBackImageRes(int resId) {
            config.backImageRes = resId;
            return this;
        }

        public Builder setCornerColor(int color) {
            config.cornerColor = color;
            return this;
        }

        public Builder setLineColor(int color) {
            config.lineColor = color;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            config.screenOrientation = orientation;
            return this;
        }

        public Builder setScanLineStyle(int style) {
            config.scanLineStyle = style;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
