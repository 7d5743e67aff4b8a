/*
 * Inherits all of its behaviour from FileProvider unchanged.
 */
package com.neusoft.ihrss.provider;

import android.support.v4.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
