/*
 * An empty Handler subclass that adds nothing to Handler.
 */
package com.garsano.xmepark.general.base;

import android.os.Handler;

public class BaseHandler extends Handler {
}
