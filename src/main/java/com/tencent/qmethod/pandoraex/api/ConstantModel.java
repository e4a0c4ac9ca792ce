/*
 * Builds a static table, MODULE_API_MAP, that maps each module name to the set of short API
 * identifier strings grouped under it, and declares those names and identifiers as constants in
 * nested classes. The map's field initializer runs first and seeds the "default_module" key with
 * an empty set. The static block then runs once, when the class is initialized, and adds one
 * HashSet per module, keyed by that nested class's MODULE_NAME. Lookups see only what was
 * registered here: a string declared in a nested class but never added to a set is absent from the
 * map.
 */
package com.tencent.qmethod.pandoraex.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state; everything is static or a compile-time constant, so values such as
 * ConstantModel.Camera.CAMERA_API_1 are read without creating any object.
 */
public class ConstantModel {
    /**
     * Built as an anonymous HashMap subclass whose instance initializer performs the first put.
     * This field must stay declared above the static block, which relies on it already being
     * initialized. After class initialization the map holds 13 distinct keys: default_module plus
     * the twelve modules added below, so no put overwrites another.
     */
    public static final Map<String, Set<String>> MODULE_API_MAP =
            new HashMap<String, Set<String>>() {
                {
                    // Nothing in this class ever adds to this set, so the entry always maps to an
                    // empty set.
                    put("default_module", new HashSet<String>());
                }
            };

    static {
        // mediaFile
        Set<String> mediaFileSet = new HashSet<>();
        // Only MEDIA_FILE_API_2 to _4 are registered, giving mediaFile 3 entries; MEDIA_FILE_API_1
        // is declared but not added.
        mediaFileSet.add(MediaFile.MEDIA_FILE_API_2);
        mediaFileSet.add(MediaFile.MEDIA_FILE_API_3);
        mediaFileSet.add(MediaFile.MEDIA_FILE_API_4);
        // The same three query strings also go into the sms and contact sets below, because
        // MediaFile, Sms and Contacts declare identical values. A search from one of those strings
        // back to its module therefore matches three keys, not one.
        MODULE_API_MAP.put(MediaFile.MODULE_NAME, mediaFileSet);

        // recorder
        Set<String> recorderSet = new HashSet<>();
        recorderSet.add(Audio.AUDIO_API_1);
        recorderSet.add(Audio.AUDIO_API_2);
        recorderSet.add(Audio.AUDIO_API_3);
        recorderSet.add(Audio.AUDIO_API_4);
        // recorder holds all 4 Audio strings and is filed under Audio.MODULE_NAME, whose value is
        // "recorder", not the class name.
        MODULE_API_MAP.put(Audio.MODULE_NAME, recorderSet);

        // sms
        Set<String> smsSet = new HashSet<>();
        smsSet.add(Sms.SMS_API_1);
        smsSet.add(Sms.SMS_API_2);
        smsSet.add(Sms.SMS_API_3);
        smsSet.add(Sms.SMS_API_4);
        smsSet.add(Sms.SMS_API_5);
        // sms ends with 5 entries: its two SM# strings plus the three query strings it shares with
        // mediaFile and contact.
        MODULE_API_MAP.put(Sms.MODULE_NAME, smsSet);

        // camera
        Set<String> cameraSet = new HashSet<>();
        cameraSet.add(Camera.CAMERA_API_1);
        cameraSet.add(Camera.CAMERA_API_2);
        cameraSet.add(Camera.CAMERA_API_3);
        cameraSet.add(Camera.CAMERA_API_4);
        cameraSet.add(Camera.CAMERA_API_5);
        cameraSet.add(Camera.CAMERA_API_6);
        cameraSet.add(Camera.CAMERA_API_7);
        MODULE_API_MAP.put(Camera.MODULE_NAME, cameraSet);

        // clipboard
        Set<String> clipboardSet = new HashSet<>();
        clipboardSet.add(Clipboard.CLIPBOARD_API_1);
        clipboardSet.add(Clipboard.CLIPBOARD_API_2);
        clipboardSet.add(Clipboard.CLIPBOARD_API_3);
        clipboardSet.add(Clipboard.CLIPBOARD_API_4);
        clipboardSet.add(Clipboard.CLIPBOARD_API_5);
        clipboardSet.add(Clipboard.CLIPBOARD_API_6);
        clipboardSet.add(Clipboard.CLIPBOARD_API_7);
        clipboardSet.add(Clipboard.CLIPBOARD_API_8);
        clipboardSet.add(Clipboard.CLIPBOARD_API_9);
        clipboardSet.add(Clipboard.CLIPBOARD_API_10);
        // clipboard holds all 10 Clipboard strings, and none of them appears in any other module's
        // set.
        MODULE_API_MAP.put(Clipboard.MODULE_NAME, clipboardSet);

        // contact
        Set<String> contactSet = new HashSet<>();
        contactSet.add(Contacts.CONTACTS_API_1);
        contactSet.add(Contacts.CONTACTS_API_2);
        contactSet.add(Contacts.CONTACTS_API_3);
        // contact holds 3 entries, each identical to one in mediaFile and one in sms.
        MODULE_API_MAP.put(Contacts.MODULE_NAME, contactSet);

        // device
        Set<String> deviceSet = new HashSet<>();
        deviceSet.add(DeviceInfo.DEVICE_API_1);
        deviceSet.add(DeviceInfo.DEVICE_API_2);
        deviceSet.add(DeviceInfo.DEVICE_API_3);
        deviceSet.add(DeviceInfo.DEVICE_API_4);
        deviceSet.add(DeviceInfo.DEVICE_API_5);
        deviceSet.add(DeviceInfo.DEVICE_API_6);
        deviceSet.add(DeviceInfo.DEVICE_API_7);
        deviceSet.add(DeviceInfo.DEVICE_API_8);
        deviceSet.add(DeviceInfo.DEVICE_API_9);
        deviceSet.add(DeviceInfo.DEVICE_API_10);
        deviceSet.add(DeviceInfo.DEVICE_API_11);
        deviceSet.add(DeviceInfo.DEVICE_API_12);
        deviceSet.add(DeviceInfo.DEVICE_API_13);
        deviceSet.add(DeviceInfo.DEVICE_API_14);
        // Numbering jumps from 14 to 16 because DEVICE_API_15 is not added. The device set
        // therefore gets 22 entries: 1 to 14, then 16 to 23.
        deviceSet.add(DeviceInfo.DEVICE_API_16);
        deviceSet.add(DeviceInfo.DEVICE_API_17);
        // This value begins with SM#, the same prefix used by several sms and sensor strings, yet
        // it is filed under device; membership follows the set a string is added to, not its
        // prefix.
        deviceSet.add(DeviceInfo.DEVICE_API_18);
        deviceSet.add(DeviceInfo.DEVICE_API_19);
        deviceSet.add(DeviceInfo.DEVICE_API_20);
        deviceSet.add(DeviceInfo.DEVICE_API_21);
        deviceSet.add(DeviceInfo.DEVICE_API_22);
        // oaid 放入device
        deviceSet.add(DeviceInfo.DEVICE_API_23);
        MODULE_API_MAP.put(DeviceInfo.MODULE_NAME, deviceSet);

        // sensor
        Set<String> sensorSet = new HashSet<>();
        sensorSet.add(Sensor.SENSOR_API_1);
        sensorSet.add(Sensor.SENSOR_API_2);
        sensorSet.add(Sensor.SENSOR_API_3);
        sensorSet.add(Sensor.SENSOR_API_4);
        sensorSet.add(Sensor.SENSOR_API_5);
        sensorSet.add(Sensor.SENSOR_API_6);
        sensorSet.add(Sensor.SENSOR_API_7);
        sensorSet.add(Sensor.SENSOR_API_8);
        sensorSet.add(Sensor.SENSOR_API_9);
        sensorSet.add(Sensor.SENSOR_API_10);
        sensorSet.add(Sensor.SENSOR_API_11);
        sensorSet.add(Sensor.SENSOR_API_12);
        sensorSet.add(Sensor.SENSOR_API_13);
        sensorSet.add(Sensor.SENSOR_API_14);
        // sensor holds all 14 Sensor strings; each is distinct from the SM#-prefixed strings of
        // sms and device, so sensor shares no entries with them.
        MODULE_API_MAP.put(Sensor.MODULE_NAME, sensorSet);

        // package
        Set<String> appSet = new HashSet<>();
        appSet.add(InstalledAppList.APP_API_1);
        appSet.add(InstalledAppList.APP_API_2);
        appSet.add(InstalledAppList.APP_API_3);
        appSet.add(InstalledAppList.APP_API_4);
        appSet.add(InstalledAppList.APP_API_5);
        appSet.add(InstalledAppList.APP_API_6);
        appSet.add(InstalledAppList.APP_API_7);
        // The set is filed under InstalledAppList.MODULE_NAME, which is "appinfo", so lookups must
        // use that key. All 7 strings are included.
        MODULE_API_MAP.put(InstalledAppList.MODULE_NAME, appSet);

        // location
        Set<String> locationSet = new HashSet<>();
        locationSet.add(Location.LOCATION_API_1);
        locationSet.add(Location.LOCATION_API_2);
        locationSet.add(Location.LOCATION_API_3);
        locationSet.add(Location.LOCATION_API_4);
        locationSet.add(Location.LOCATION_API_5);
        locationSet.add(Location.LOCATION_API_6);
        locationSet.add(Location.LOCATION_API_7);
        locationSet.add(Location.LOCATION_API_8);
        locationSet.add(Location.LOCATION_API_9);
        locationSet.add(Location.LOCATION_API_10);
        locationSet.add(Location.LOCATION_API_11);
        locationSet.add(Location.LOCATION_API_12);
        locationSet.add(Location.LOCATION_API_13);
        locationSet.add(Location.LOCATION_API_14);
        locationSet.add(Location.LOCATION_API_15);
        locationSet.add(Location.LOCATION_API_16);
        locationSet.add(Location.LOCATION_API_17);
        locationSet.add(Location.LOCATION_API_18);
        locationSet.add(Location.LOCATION_API_19);
        locationSet.add(Location.LOCATION_API_20);
        locationSet.add(Location.LOCATION_API_21);
        locationSet.add(Location.LOCATION_API_22);
        locationSet.add(Location.LOCATION_API_23);
        locationSet.add(Location.LOCATION_API_24);
        locationSet.add(Location.LOCATION_API_25);
        locationSet.add(Location.LOCATION_API_26);
        locationSet.add(Location.LOCATION_API_27);
        locationSet.add(Location.LOCATION_API_28);
        locationSet.add(Location.LOCATION_API_29);
        locationSet.add(Location.LOCATION_API_30);
        locationSet.add(Location.LOCATION_API_31);
        locationSet.add(Location.LOCATION_API_32);
        locationSet.add(Location.LOCATION_API_33);
        locationSet.add(Location.LOCATION_API_34);
        locationSet.add(Location.LOCATION_API_35);
        // location holds all 35 Location strings and is the largest set. It includes WM# and TM#
        // values whose prefixes also appear in network and device, so a string's prefix does not
        // tell which module holds it.
        MODULE_API_MAP.put(Location.MODULE_NAME, locationSet);

        // network
        Set<String> networkSet = new HashSet<>();
        networkSet.add(Network.NETWORK_API_1);
        networkSet.add(Network.NETWORK_API_2);
        networkSet.add(Network.NETWORK_API_3);
        networkSet.add(Network.NETWORK_API_4);
        networkSet.add(Network.NETWORK_API_5);
        networkSet.add(Network.NETWORK_API_6);
        networkSet.add(Network.NETWORK_API_7);
        networkSet.add(Network.NETWORK_API_8);
        networkSet.add(Network.NETWORK_API_9);
        networkSet.add(Network.NETWORK_API_10);
        networkSet.add(Network.NETWORK_API_11);
        // NETWORK_API_12 and _14 are skipped here, so network has 21 entries: 1 to 11, 13, and 15
        // to 23.
        networkSet.add(Network.NETWORK_API_13);
        networkSet.add(Network.NETWORK_API_15);
        networkSet.add(Network.NETWORK_API_16);
        networkSet.add(Network.NETWORK_API_17);
        networkSet.add(Network.NETWORK_API_18);
        networkSet.add(Network.NETWORK_API_19);
        networkSet.add(Network.NETWORK_API_20);
        networkSet.add(Network.NETWORK_API_21);
        networkSet.add(Network.NETWORK_API_22);
        networkSet.add(Network.NETWORK_API_23);
        MODULE_API_MAP.put(Network.MODULE_NAME, networkSet);

        // PERMISSION
        Set<String> permissionSet = new HashSet<>();
        // PERMISSIONS_KEY is not put into any set, so permission has exactly 1 entry.
        permissionSet.add(Permission.PERMISSION_API_1);
        MODULE_API_MAP.put(Permission.MODULE_NAME, permissionSet);
    }

    /**
     * The nested classes are non-static inner classes but hold only static final String
     * compile-time constants. Reading them needs no outer instance, and it does not initialize
     * ConstantModel; MODULE_API_MAP is filled only when ConstantModel itself is initialized.
     */
    public class MediaFile {
        public final static String MODULE_NAME = "mediaFile";

        /**
         * Each identifier is two or three segments split by '#'. They are handled only as whole
         * strings in sets, so editing any value changes what the map contains and what equals()
         * matches.
         */
        public final static String MEDIA_FILE_API_1 = "CR#QUERY";
        public final static String MEDIA_FILE_API_2 = "CR#QUERY_CON#U[SS[SS";
        public final static String MEDIA_FILE_API_3 = "CR#QUERY_CON#U[SS[SSC";
        public final static String MEDIA_FILE_API_4 = "CR#QUERY_CON#U[SBC";
    }

    public class Audio {
        public final static String MODULE_NAME = "recorder";

        public final static String AUDIO_API_1 = "MR#STRT";
        public final static String AUDIO_API_2 = "AR#STRT_REC";
        public final static String AUDIO_API_3 = "AR#STRT_REC#M";
        public final static String AUDIO_API_4 = "MR#SET_AUD_SRC#I";
    }

    public class Sms {
        public final static String MODULE_NAME = "sms";

        public final static String SMS_API_1 = "SM#SE_TX_MESS#SSSPP";
        public final static String SMS_API_2 = "SM#SE_TX_MESS#SSSPPL";
        /**
         * This value is identical to MediaFile.MEDIA_FILE_API_2 and Contacts.CONTACTS_API_1.
         * Changing only one of the three copies would leave the modules disagreeing on a string
         * they currently share.
         */
        public final static String SMS_API_3 = "CR#QUERY_CON#U[SS[SS";
        public final static String SMS_API_4 = "CR#QUERY_CON#U[SS[SSC";
        public final static String SMS_API_5 = "CR#QUERY_CON#U[SBC";
    }

    public class Camera {
        public final static String MODULE_NAME = "camera";

        public final static String CAMERA_API_1 = "CAMM#OPN_CAM#SCH";
        public final static String CAMERA_API_2 = "CAMM#OPN_CAM#SES";
        public final static String CAMERA_API_3 = "CAM#OPN";
        public final static String CAMERA_API_4 = "CAM#OPN#I";
        public final static String CAMERA_API_5 = "MR#SET_VID_SRC#I";
        public final static String CAMERA_API_6 = "CAM#TAKE_PIC#SPP";
        public final static String CAMERA_API_7 = "CAM#TAKE_PIC#SPPP";
    }

    public class Clipboard {
        public final static String MODULE_NAME = "clipboard";

        public final static String CLIPBOARD_API_1 = "CM#SET_PRI_CLIP#C";
        public final static String CLIPBOARD_API_2 = "CM#CL_PRI_CLIP";
        public final static String CLIPBOARD_API_3 = "CM#G_PRI_DESC";
        public final static String CLIPBOARD_API_4 = "CM#G_PRI_CLIP_DESC";
        public final static String CLIPBOARD_API_5 = "CM#HAS_PRI_CLIP";
        public final static String CLIPBOARD_API_6 = "CM#G_TXT";
        public final static String CLIPBOARD_API_7 = "CM#SET_TXT";
        public final static String CLIPBOARD_API_8 = "CM#HAS_TXT";
        public final static String CLIPBOARD_API_9 = "CM#AD_CLIP_LIS";
        public final static String CLIPBOARD_API_10 = "CM#REM_CLIP_LIS";
    }

    public class Contacts {
        public final static String MODULE_NAME = "contact";

        public final static String CONTACTS_API_1 = "CR#QUERY_CON#U[SS[SS";
        public final static String CONTACTS_API_2 = "CR#QUERY_CON#U[SS[SSC";
        public final static String CONTACTS_API_3 = "CR#QUERY_CON#U[SBC";
    }

    /**
     * DeviceInfo declares 23 identifiers, one more than the device set receives.
     */
    public class DeviceInfo {
        public final static String MODULE_NAME = "device";

        public final static String DEVICE_API_1 = "TM#G_DID";
        public final static String DEVICE_API_2 = "TM#G_DID#I";
        public final static String DEVICE_API_3 = "TM#G_IM";
        public final static String DEVICE_API_4 = "TM#G_IM#I";
        public final static String DEVICE_API_5 = "TM#G_LI_NUM";
        public final static String DEVICE_API_6 = "TM#G_SIM_SE_NUM";
        public final static String DEVICE_API_7 = "TM#G_SID";
        public final static String DEVICE_API_8 = "TM#G_SIM_OP";
        public final static String DEVICE_API_9 = "TM#G_NWK_OP";
        public final static String DEVICE_API_10 = "SE#G_AID";
        public final static String DEVICE_API_11 = "TM#G_MID";
        public final static String DEVICE_API_12 = "TM#G_MID#I";
        public final static String DEVICE_API_13 = "BU#MODEL";
        public final static String DEVICE_API_14 = "BU#SER";
        /**
         * This is the only DeviceInfo constant not placed in the device set.
         */
        public final static String DEVICE_API_15 = "UU#GUID";
        public final static String DEVICE_API_16 = "TM#G_UICC_INFO";
        public final static String DEVICE_API_17 = "SM#G_ACTIVE_SUB_L";
        public final static String DEVICE_API_18 = "SUBM#G_ACCESS_SUB_L";
        public final static String DEVICE_API_19 = "SUBM#G_COMP_ACTIVE_SUB_L";
        public final static String DEVICE_API_20 = "SUBM#G_OPP_SUBS";
        public final static String DEVICE_API_21 = "SUBM#G_ATIVE_SUB#I";
        public final static String DEVICE_API_22 = "SUBM#G_ATIVE_SUB_FSSI#I";
        public final static String DEVICE_API_23 = "OAID#OPPO";
    }

    public class Sensor {
        public final static String MODULE_NAME = "sensor";

        public final static String SENSOR_API_1 = "SM#G_S";
        public final static String SENSOR_API_2 = "SM#G_SL#I";
        public final static String SENSOR_API_3 = "SM#G_DSL#I";
        public final static String SENSOR_API_4 = "SM#G_DS#I";
        public final static String SENSOR_API_5 = "SM#G_DS#IB";
        public final static String SENSOR_API_6 = "SM#RL#SI";
        public final static String SENSOR_API_7 = "SM#RL#SII";
        public final static String SENSOR_API_8 = "SM#RL#SSI";
        public final static String SENSOR_API_9 = "SM#RL#SSII";
        public final static String SENSOR_API_10 = "SM#RL#SSIH";
        public final static String SENSOR_API_11 = "SM#RL#SSIIH";
        public final static String SENSOR_API_12 = "SM#RTL#TS";
        public final static String SENSOR_API_13 = "SM#RDSC#D";
        public final static String SENSOR_API_14 = "SM#RDSC#DH";
    }

    public class InstalledAppList {
        /**
         * The map key is "appinfo", which differs both from the class name and from the "package"
         * label on the static block that fills it.
         */
        public final static String MODULE_NAME = "appinfo";

        public final static String APP_API_1 = "PM#G_IN_PKGS";
        public final static String APP_API_2 = "PM#G_IN_APPS";
        public final static String APP_API_3 = "PM#QUERY_INT_ACT";
        public final static String APP_API_4 = "PM#G_LAU_INT_FOR_PKG";
        public final static String APP_API_5 = "AM#G_RN_A_PC";
        public final static String APP_API_6 = "PM#G_PKG_INFO_N";
        public final static String APP_API_7 = "PM#G_PKG_INFO_VP";
    }

    /**
     * Each of Location's 35 constants is registered exactly once.
     */
    public class Location {
        public final static String MODULE_NAME = "location";

        public final static String LOCATION_API_1 = "CCL#G_BASE_STAT_ID";
        public final static String LOCATION_API_2 = "CIL#G_CI";
        public final static String LOCATION_API_3 = "CIW#G_CID";
        public final static String LOCATION_API_4 = "CIT#G_CID";
        public final static String LOCATION_API_5 = "LM#RE_UP#L";
        public final static String LOCATION_API_6 = "LM#RE_UP#P";
        public final static String LOCATION_API_7 = "LP#REQ_NET";
        public final static String LOCATION_API_8 = "LP#REQ_SAT";
        public final static String LOCATION_API_9 = "LP#REQ_CELL";
        public final static String LOCATION_API_10 = "LOC#G_ACC";
        public final static String LOCATION_API_11 = "LM#AD_GPS_LIS";
        public final static String LOCATION_API_12 = "WM#G_CON_INFO";
        public final static String LOCATION_API_13 = "LM#G_LAST_KL";
        public final static String LOCATION_API_14 = "LM#REQ_LOC_UP#SLFL";
        public final static String LOCATION_API_15 = "LM#REQ_LOC_UP#SLFLL";
        public final static String LOCATION_API_16 = "LM#REQ_LOC_UP#LFCLL";
        public final static String LOCATION_API_17 = "LM#REQ_LOC_UP#SLFP";
        public final static String LOCATION_API_18 = "LM#REQ_LOC_UP#LFCP";
        public final static String LOCATION_API_19 = "LM#REQ_SIN_UP#SLL";
        public final static String LOCATION_API_20 = "LM#REQ_SIN_UP#CLL";
        public final static String LOCATION_API_21 = "LM#REQ_SIN_UP#SP";
        public final static String LOCATION_API_22 = "LM#REQ_SIN_UP#CP";
        public final static String LOCATION_API_23 = "TM#G_CELL_LOC";
        public final static String LOCATION_API_24 = "TM#G_ALL_CI";
        public final static String LOCATION_API_25 = "TM#REQ_CELL_UP#EC";
        public final static String LOCATION_API_26 = "TM#REQ_NW_SC#REC";
        public final static String LOCATION_API_27 = "BLS#STRT_SC#S";
        public final static String LOCATION_API_28 = "BLS#STRT_SC#LSS";
        public final static String LOCATION_API_29 = "BLS#STRT_SC#LSP";
        public final static String LOCATION_API_30 = "BA#STRT_DIS_COV";
        public final static String LOCATION_API_31 = "BA#STRT_LE_SC#L";
        public final static String LOCATION_API_32 = "BA#STRT_LE_SC#UL";
        public final static String LOCATION_API_33 = "TM#G_SER_STATE";
        public final static String LOCATION_API_34 = "TM#LIS#PI";
        public final static String LOCATION_API_35 = "GCL#G_CID";
    }

    /**
     * Of the 23 Network constants, 21 are registered; NETWORK_API_12 and NETWORK_API_14 are
     * declared but not added.
     */
    public class Network {
        public final static String MODULE_NAME = "network";

        public final static String NETWORK_API_1 = "NI#G_NET_INT";
        public final static String NETWORK_API_2 = "WI#G_MA_ADDR";
        public final static String NETWORK_API_3 = "NI#G_HW_ADDR";
        public final static String NETWORK_API_4 = "NI#G_INET_ADDR";
        public final static String NETWORK_API_5 = "NI#G_IF_ADDR";
        public final static String NETWORK_API_6 = "WI#G_SSID";
        public final static String NETWORK_API_7 = "WI#G_BSSID";
        public final static String NETWORK_API_8 = "WI#G_IP_ADDR";
        public final static String NETWORK_API_9 = "WM#STRT_SC";
        public final static String NETWORK_API_10 = "WM#G_SC_RES";
        public final static String NETWORK_API_11 = "TM#G_NET_TYPE";
        /**
         * Absent from network's set, unlike NETWORK_API_11, whose value is this same string
         * without the trailing #I.
         */
        public final static String NETWORK_API_12 = "TM#G_NET_TYPE#I";
        public final static String NETWORK_API_13 = "TM#G_DA_NET_TYPE";
        public final static String NETWORK_API_14 = "TM#G_DA_NET_TYPE#I";
        public final static String NETWORK_API_15 = "NI#G_TYPE";
        public final static String NETWORK_API_16 = "NI#G_SUB_TYPE";
        public final static String NETWORK_API_17 = "NI#G_TY_NAME";
        public final static String NETWORK_API_18 = "NC#HAS_TRANS";
        public final static String NETWORK_API_19 = "BA#G_ADDR";
        public final static String NETWORK_API_20 = "WM#G_CON_NET";
        public final static String NETWORK_API_21 = "WM#G_D_INFO";
        public final static String NETWORK_API_22 = "WI#TO_STR";
        public final static String NETWORK_API_23 = "NI#GET_EXT_INFO";
    }

    /**
     * The permission set receives only PERMISSION_API_1.
     */
    public class Permission {
        public final static String MODULE_NAME = "permission";

        /**
         * Not placed in any set; it sits beside the module's single registered API string.
         */
        public final static String PERMISSIONS_KEY = "permissions";
        public final static String PERMISSION_API_1 = "ACT#REQ_PER#SI";
    }
}
