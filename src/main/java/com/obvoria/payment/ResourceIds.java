/*
 * Holds copies of resource identifiers read from R, grouped in nested classes named like the R
 * groups they read (id, color, drawable, layout, mipmap, style, xml), so code in this package can
 * refer to them through ResourceIds.
 */
package com.obvoria.payment;

import com.bellera.app.top.R;

/**
 * Only a private constructor and static nested classes, so the outer class is never instantiated
 * from outside.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Each field is assigned from R when this nested class is first initialized, not when
     * ResourceIds loads; the fields are static but not final, so reassigning one changes it for
     * every later reader in the process.
     */
    public static final class id {
        public static int ace_noTransOptionsLayout = R.id.ace_noTransOptionsLayout;
        public static int ace_optionsPagerIndicator = R.id.ace_optionsPagerIndicator;
        public static int ace_optionsViewPager = R.id.ace_optionsViewPager;
        public static int ace_transTypeDescriptionTxt = R.id.ace_transTypeDescriptionTxt;
        public static int acp_amountTxt = R.id.acp_amountTxt;
        public static int acp_btnOptionsLinear = R.id.acp_btnOptionsLinear;
        public static int acp_btnOptionsRelative = R.id.acp_btnOptionsRelative;
        public static int acp_cardCloseCardView = R.id.acp_cardCloseCardView;
        public static int acp_cardErrorTxt = R.id.acp_cardErrorTxt;
        public static int acp_closeImageView = R.id.acp_closeImageView;
        public static int acp_defaultLinear = R.id.acp_defaultLinear;
        public static int acp_detectorLinear = R.id.acp_detectorLinear;
        public static int acp_errorLinear = R.id.acp_errorLinear;
        public static int acp_gifLoaderImg = R.id.acp_gifLoaderImg;
        public static int acp_initializeTxtLinear = R.id.acp_initializeTxtLinear;
        public static int acp_ledImage2 = R.id.acp_ledImage2;
        public static int acp_ledImage3 = R.id.acp_ledImage3;
        public static int acp_ledImage4 = R.id.acp_ledImage4;
        public static int acp_placeHolderImg = R.id.acp_placeHolderImg;
        public static int acp_readSuccessLinear = R.id.acp_readSuccessLinear;
        public static int acp_readyTxtLinear = R.id.acp_readyTxtLinear;
        public static int acp_retryCardView = R.id.acp_retryCardView;
        public static int acp_seperatorTxtView = R.id.acp_seperatorTxtView;
        public static int acp_tapAgainTxtView = R.id.acp_tapAgainTxtView;
        public static int acp_tapSpotterView = R.id.acp_tapSpotterView;
        public static int acp_textViewClose = R.id.acp_textViewClose;
        public static int acp_toolBar = R.id.acp_toolBar;
        public static int acp_toolBarTitleTxt = R.id.acp_toolBarTitleTxt;
        public static int as_brandingVideoView = R.id.as_brandingVideoView;
        public static int as_clearButton = R.id.as_clearButton;
        public static int as_doneButton = R.id.as_doneButton;
        public static int as_signature_view = R.id.as_signature_view;
        public static int ck_promptTxt = R.id.ck_promptTxt;
        public static int kp_paymentOverlay = R.id.kp_paymentOverlay;
        public static int signatureCL = R.id.signatureCL;
        public static int signatureTV = R.id.signatureTV;

        /**
         * Private constructors like this keep each holder class from being instantiated outside
         * ResourceIds.
         */
        private id() {
        }
    }

    /**
     * Each field keeps the name of the R field it copies, so entries here map one to one onto R's.
     */
    public static final class color {
        public static int ic_launcher_background = R.color.ic_launcher_background;

        private color() {
        }
    }

    public static final class drawable {
        public static int contactless_icon = R.drawable.contactless_icon;
        public static int launch_background = R.drawable.launch_background;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_card_present = R.layout.activity_card_present;
        public static int activity_visa_branding = R.layout.activity_visa_branding;
        public static int layout_card_tap = R.layout.layout_card_tap;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = R.mipmap.ic_launcher;
        public static int ic_launcher_foreground = R.mipmap.ic_launcher_foreground;

        private mipmap() {
        }
    }

    /**
     * Like every group here, these are plain ints with no type check, so a style id could be
     * passed where a layout id is expected without a compile error.
     */
    public static final class style {
        public static int LaunchTheme = R.style.LaunchTheme;
        public static int NormalTheme = R.style.NormalTheme;

        private style() {
        }
    }

    public static final class xml {
        public static int device_admin = R.xml.device_admin;

        private xml() {
        }
    }
}
