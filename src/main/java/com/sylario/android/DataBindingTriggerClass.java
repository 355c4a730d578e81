/*
 * Declares an empty class that carries only the @BindingBuildInfo annotation.
 */
package com.sylario.android;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
