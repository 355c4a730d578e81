package com.sylario.android.databinding;

import androidx.viewbinding.ViewBinding;

public final class ApiConfirmBinding implements ViewBinding {
}
