package com.sylario.android.model

/**
 * The login reply's in_app_payment_page_data object. The app reads none of its fields, so none
 * are mapped; Gson skips the object's keys.
 */
class InAppPaymentPageData
