// Stand-in for the Umeng update SDK's answer (com.umeng.update.UpdateResponse), written for this app.
package com.umeng.update;

public class UpdateResponse {
}
