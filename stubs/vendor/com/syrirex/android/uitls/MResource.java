/* Stand-in for the syrirex AEye SDK (not served): finds the app's resources by type and name. */
package com.syrirex.android.uitls;

import android.content.Context;

public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
