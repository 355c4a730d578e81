/*
 * Copies settings from a Firestore document into the MMKV store held in AppPreferences.store on
 * each snapshot event. onEvent reads a fixed list of fields and writes the websn value under sni.
 * It writes the remaining URL, contact, SKU, price and payment values under app-side key names
 * only when so_url is non-empty. A null or non-existent snapshot writes nothing.
 */
package com.sylario.android;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.tencent.mmkv.MMKV;
import com.sylario.android.utils.AppPreferences;

public final class DocumentChangeListener implements EventListener<DocumentSnapshot> {

    @Override // com.google.firebase.firestore.EventListener
    public final void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException exception) {
        // Nothing is read or stored when the snapshot is null or the document doesn't exist.
        if (snapshot != null && snapshot.exists()) {
            // Each (String) cast throws ClassCastException if the document holds a non-string
            // value under that field, while an absent field yields null.
            String configUrl = (String) snapshot.get("so_url");
            Boolean bool = snapshot.get("show_ads", Boolean.class);
            String pushUrl = (String) snapshot.get("push_url");
            String data = (String) snapshot.get("data");
            String webSN = (String) snapshot.get("websn");
            String privacyUrl = (String) snapshot.get("privacyUrl");
            String aboutUrl = (String) snapshot.get("aboutUrl");
            String termUrl = (String) snapshot.get("termUrl");
            String faqUrl = (String) snapshot.get("faqUrl");
            String disclaimerUrl = (String) snapshot.get("disclaimerUrl");
            String forgotpasUrl = (String) snapshot.get("forgotpass_url");
            String signupUrl = (String) snapshot.get("register_url");
            String resendUrl = (String) snapshot.get("re_register_url");
            // support_numbers is read as one string and stored unchanged under supportNumber, with
            // no splitting done here.
            String supportNos = (String) snapshot.get("support_numbers");
            String supportMail = (String) snapshot.get("support_mail");
            String salesNos = (String) snapshot.get("sales_number");
            String skuIds = (String) snapshot.get("sku_ids_android");
            String androidPrice = (String) snapshot.get("android_price");
            String paymentUrl = (String) snapshot.get("payment_android");
            // AppPreferences.store is re-read and null-checked before every write, so if it is
            // null nothing is saved and no exception is raised.
            MMKV mmkv = AppPreferences.store;
            if (mmkv != null) {
                // This write happens whenever the store exists, before and independent of the
                // so_url check, and passes null when websn is absent.
                mmkv.encode("sni", webSN);
            }
            // so_url is the gate. If it is missing or has length zero, only sni is written, and
            // every later key keeps whatever value was stored before.
            if (configUrl != null && configUrl.length() != 0) {
                MMKV mmkv2 = AppPreferences.store;
                if (mmkv2 != null) {
                    // The value is stored under configUrl, a different name from the document
                    // field so_url. The writes that follow rename fields in the same way, for
                    // example forgotpass_url becomes forgotPasswordURL and re_register_url becomes
                    // resendVerificationUrl.
                    mmkv2.encode("configUrl", configUrl);
                }
                MMKV mmkv3 = AppPreferences.store;
                if (mmkv3 != null) {
                    mmkv3.encode("privacyUrl", privacyUrl);
                }
                MMKV mmkv4 = AppPreferences.store;
                if (mmkv4 != null) {
                    mmkv4.encode("aboutUrl", aboutUrl);
                }
                MMKV mmkv5 = AppPreferences.store;
                if (mmkv5 != null) {
                    mmkv5.encode("termUrl", termUrl);
                }
                MMKV mmkv6 = AppPreferences.store;
                if (mmkv6 != null) {
                    mmkv6.encode("faqUrl", faqUrl);
                }
                MMKV mmkv7 = AppPreferences.store;
                if (mmkv7 != null) {
                    mmkv7.encode("disclaimerUrl", disclaimerUrl);
                }
                MMKV mmkv8 = AppPreferences.store;
                if (mmkv8 != null) {
                    mmkv8.encode("signUpURL", signupUrl);
                }
                MMKV mmkv9 = AppPreferences.store;
                if (mmkv9 != null) {
                    mmkv9.encode("forgotPasswordURL", forgotpasUrl);
                }
                MMKV mmkv10 = AppPreferences.store;
                if (mmkv10 != null) {
                    mmkv10.encode("resendVerificationUrl", resendUrl);
                }
                MMKV mmkv11 = AppPreferences.store;
                if (mmkv11 != null) {
                    mmkv11.encode("supportEmail", supportMail);
                }
                MMKV mmkv12 = AppPreferences.store;
                if (mmkv12 != null) {
                    mmkv12.encode("supportNumber", supportNos);
                }
                MMKV mmkv13 = AppPreferences.store;
                if (mmkv13 != null) {
                    mmkv13.encode("salesNumber", salesNos);
                }
                MMKV mmkv14 = AppPreferences.store;
                if (mmkv14 != null) {
                    mmkv14.encode("skuIdsAndroid", skuIds);
                }
                MMKV mmkv15 = AppPreferences.store;
                if (mmkv15 != null) {
                    mmkv15.encode("androidPrice", androidPrice);
                }
                MMKV mmkv16 = AppPreferences.store;
                if (mmkv16 != null) {
                    mmkv16.encode("paymentURL", paymentUrl);
                }
            }
        }
    }
}
