package com.sylario.android.ui.screens.home

import androidx.compose.material3.ButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

class HomeScreenLambda(private val e:Int,private val l:Any): Function2<Any?, Any?, Any?> {
    override fun invoke(p1:Any?,p2:Any?): Any? {
        when(e) {
            0 -> {
                val viewModel=this.l as HomeViewModel
                val composer:Composer=p1 as Composer
                val flags:Int=p2 as Int
                if (!composer.C(flags and 1,flags and 3 != 2)) composer.v() else {
                    if (ComposerKt.d()) {
                        ComposerKt.f(-1733570351,flags,-1,"com.sylario.android.ui.screens.home.HomeScreen.<anonymous> (HomeScreen.kt:109)")
                    }
                    val changed=composer.l(viewModel)
                    var remembered:Any?=composer.g()
                    if(changed||remembered==Composer.a.getEmpty()) {
                        remembered=HomeClickHandler(0,viewModel)
                        composer.E(remembered)
                    }
                    val js=remembered as Function0<Unit>
                    val js2=`ComposableSingletons$HomeScreenKt`.a
                    ButtonKt.c(js,null,false,null,null,null,
                        js2,
                        composer,805306368,510)
                    if (ComposerKt.d()) ComposerKt.e()
                }
            }
            else -> {
                val title=this.l as MutableState<*>
                val composer:Composer=p1 as Composer
                val flags:Int=p2 as Int
                if (!composer.C(flags and 1,flags and 3 != 2))
                    composer.v()
                else {
                    if (ComposerKt.d())
                        ComposerKt.f(-383669994, flags, -1,
                            "com.sylario.android.ui.screens.home.HomeScreen.<anonymous> (HomeScreen.kt:107)"
                        )
                    val text=title.value as String
                    TextKt.b(text,null,Color.White.value.toLong(),0L,null,0L,null,null,0L,0,false,0,0,null,
                        composer,384,0,262138)
                    if (ComposerKt.d()) ComposerKt.e()
                }
            }
        }
        return Unit
    }
}
