/*
 * Hosts a Flutter screen and adds nothing to the behavior it inherits from EduFlutterActivity.
 */
package com.tencent.edu.module.privacy;

import com.tencent.edu.flutter.route.EduFlutterActivity;

public class RecentBrowseActivity extends EduFlutterActivity {

}
