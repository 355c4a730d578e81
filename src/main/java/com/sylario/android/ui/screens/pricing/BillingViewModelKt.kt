package com.sylario.android.ui.screens.pricing
