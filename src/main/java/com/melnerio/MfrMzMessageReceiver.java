/*
 * Exposes the Meizu push receiver under this package without adding or overriding any behaviour.
 */
package com.melnerio;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
