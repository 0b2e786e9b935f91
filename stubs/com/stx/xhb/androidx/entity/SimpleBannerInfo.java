// Stand-in for XBanner's SimpleBannerInfo: a banner model with its image.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
