// Stand-in for the maker's com.dotools.utils library (not served by any registry here): only
// sendEmail, which opens a mail composer.
package com.dotools.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utilities {
    public static void sendEmail(Context context, String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }
}
