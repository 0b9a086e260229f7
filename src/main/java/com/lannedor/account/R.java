package com.lannedor.account;

public final class R {
    public static final class drawable {
        public static final int ab_dark=0x7f020000;
        public static final int ada_logo=0x7f020053;
        public static final int bg_editview=0x7f020065;
        public static final int button_trans=0x7f020084;
        public static final int dialog_bg=0x7f0200db;
        public static final int ic_launcher=0x7f02010e;
        public static final int logo_asr24_white=0x7f02014b;
        public static final int progress_bg_light=0x7f02019e;
        public static final int progress_horizontal_light=0x7f0201a0;
        public static final int progress_indeterminate_horizontal_light=0x7f0201a1;
        public static final int progress_primary_light=0x7f0201a2;
        public static final int progress_secondary_light=0x7f0201a4;
        public static final int progressbar_indeterminate_light1=0x7f0201a5;
        public static final int progressbar_indeterminate_light2=0x7f0201a6;
        public static final int progressbar_indeterminate_light3=0x7f0201a7;
        public static final int progressbar_indeterminate_light4=0x7f0201a8;
        public static final int progressbar_indeterminate_light5=0x7f0201a9;
        public static final int progressbar_indeterminate_light6=0x7f0201aa;
        public static final int progressbar_indeterminate_light7=0x7f0201ab;
        public static final int progressbar_indeterminate_light8=0x7f0201ac;
        public static final int showchars_gold=0x7f0201d6;
        public static final int toast_msg=0x7f0201fc;
        public static final int view_button_bg_mixed=0x7f020211;
    }
    public static final class id {
        public static final int btnChange=0x7f1000af;
        public static final int btnLogin=0x7f10009e;
        public static final int btnReturn=0x7f1000a6;
        public static final int btnSend=0x7f100139;
        public static final int btnSendSMS=0x7f1000aa;
        public static final int btnSignup=0x7f10009f;
        public static final int btnToggleChars=0x7f10009c;
        public static final int divider1=0x7f100060;
        public static final int edtPassword=0x7f10009b;
        public static final int edtUsername=0x7f10009a;
        public static final int edtUsernameNew=0x7f1000ae;
        public static final int edtUsernameOld=0x7f1000ad;
        public static final int imgLogoAsr=0x7f10005f;
        public static final int line1=0x7f100246;
        public static final int lytActionBar=0x7f100097;
        public static final int lytButtons=0x7f10009d;
        public static final int lytLoading=0x7f1000a2;
        public static final int lytMain=0x7f100098;
        public static final int lytMessage=0x7f1000a4;
        public static final int lytSuggestions=0x7f1000a1;
        public static final int lytVerify=0x7f1000a7;
        public static final int menu_settings=0x7f100477;
        public static final int progress=0x7f1000a3;
        public static final int toast_error_root=0x7f100201;
        public static final int txtForgetPassword=0x7f1000a0;
        public static final int txtMessage=0x7f1000a5;
        public static final int txtMessage1=0x7f100247;
        public static final int txtMessage2=0x7f100248;
        public static final int txtMessageVerify=0x7f1000a8;
        public static final int txtTitle=0x7f100061;
        public static final int txtUsernameMessage=0x7f100099;
        public static final int txtVerificationCode=0x7f1000a9;
    }
    public static final class layout {
        public static final int ab_account=0x7f040000;
        public static final int act_account=0x7f04001c;
        public static final int act_account_change_pass=0x7f04001d;
        public static final int act_change_username=0x7f04001f;
        public static final int dlg_forget_password=0x7f040086;
        public static final int toast_msg=0x7f040129;
    }
    public static final class menu {
        public static final int activity_main=0x7f110000;
    }
    public static final class string {
        public static final int Logged_In=0x7f0900c8;
        public static final int Network_Error=0x7f0900c9;
        public static final int Return=0x7f0900ca;
        public static final int Server_Error=0x7f0900cb;
        public static final int Unknown_Error=0x7f0900cc;
        public static final int account_created_send_verification=0x7f0900cd;
        public static final int account_label=0x7f0900ce;
        public static final int app_name=0x7f090013;
        public static final int change=0x7f0900cf;
        public static final int change_username=0x7f0900d0;
        public static final int email=0x7f0900d1;
        public static final int email_or_mobile=0x7f0900d2;
        public static final int enter_email_click_send=0x7f0900d3;
        public static final int enter_new_password=0x7f0900d4;
        public static final int enter_password=0x7f0900d5;
        public static final int enter_username=0x7f0900d6;
        public static final int enter_username_click_send=0x7f0900d7;
        public static final int forget_password=0x7f0900d8;
        public static final int hello_world=0x7f0900d9;
        public static final int invalid_or_disabled_username=0x7f0900da;
        public static final int invalid_user_pass=0x7f0900db;
        public static final int invalid_username_format=0x7f0900dc;
        public static final int login=0x7f0900dd;
        public static final int logout_login_again=0x7f0900de;
        public static final int menu_settings=0x7f0900df;
        public static final int new_password=0x7f0900e0;
        public static final int password=0x7f0900e1;
        public static final int password_changed_send_verification=0x7f0900e2;
        public static final int reset_request_sent_success=0x7f0900e3;
        public static final int retrieve_password=0x7f0900e4;
        public static final int send=0x7f0900e5;
        public static final int send_sms=0x7f0900e6;
        public static final int send_sms_by_tapping_this=0x7f0900e7;
        public static final int signup=0x7f0900e8;
        public static final int signup_success_go_activate=0x7f0900e9;
        public static final int user_account=0x7f0900ea;
        public static final int username_changed_email_sent=0x7f0900eb;
        public static final int username_changed_send_verification=0x7f0900ec;
        public static final int username_exists=0x7f0900ed;
        public static final int you_can_create_account_without_activation=0x7f0900ee;
        public static final int you_have_account_with_this_username=0x7f0900ef;
        public static final int your_account_has_been_disabled=0x7f0900f0;
        public static final int your_account_have_not_activated=0x7f0900f1;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0d0017;
        public static final int AppTheme=0x7f0d00b2;
        public static final int CandoDialogTheme=0x7f0d00e6;
        public static final int ProgressBarHorizontalLight=0x7f0d00eb;
    }
    public static final class xml {
        public static final int authenticator=0x7f070000;
    }
}
