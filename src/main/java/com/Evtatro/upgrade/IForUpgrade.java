/*
 * Host hooks: store and read the update info text and force flag, and launch or answer activities.
 */
package com.evtatro.upgrade;

import android.content.Intent;

public interface IForUpgrade {
    void saveUpdateInfoFile(String content);
    String getUpdateInfoFile();
    void saveUpdateInfoForce(boolean content);
    Boolean getUpdateInfoForce();

    void startActivityForResult(Intent intent,int requestCode);
    void setResult(int resultCode,Intent data);


}
