/*
 * Stand-in for the OpenConnect engine's fragment cache (app.openconnect.core.FragCache): the
 * engine isn't served. The app only takes its class lock at start-up.
 */
package app.openconnect.core;

public class FragCache {
}
