/*
 * An empty open class that other classes may subclass.
 */
package com.sylario.android.repository

open class ServerRepository
