package com.tencent.edu.kernel.http.util

import com.google.gson.JsonObject

object GsonUtil {
    /**
     * 根据指定的名称从JsonObject中获取String对应的数据
     *
     * @param jsonObject json对象
     * @param name json字段名
     * @param defaultValue name 在jsonObject对象中不存在时的返回值
     * @return 返回拿到的数据或者默认值
     */
    @JvmStatic
    @JvmOverloads
    fun getString(jsonObject: JsonObject, name: String, defaultValue: String? = null): String? {
        // A key holding JSON null is a JsonNull element, not Kotlin null, so it is checked
        // separately; the default covers a key that is missing or holds null.
        return if (jsonObject[name] != null && !jsonObject[name].isJsonNull) jsonObject[name].asString ?: defaultValue else defaultValue
    }

    /**
     * 根据指定的名称从JsonObject中获取Int对应的数据
     *
     * @param jsonObject json对象
     * @param name json字段名
     * @param defaultValue name 在jsonObject对象中不存在时的返回值
     * @return 返回拿到的数据或者默认值
     */
    @JvmStatic
    @JvmOverloads
    fun getInt(jsonObject: JsonObject, name: String, defaultValue: Int = -1): Int {
        // The default of -1 applies when the key is absent or holds JSON null; a value that is
        // present but not numeric is still read with asInt.
        return if (jsonObject[name] != null && !jsonObject[name].isJsonNull) jsonObject[name].asInt else defaultValue
    }

    /**
     * 根据指定的名称从JsonObject中获取Long对应的数据
     *
     * @param jsonObject json对象
     * @param name json字段名
     * @param defaultValue name 在jsonObject对象中不存在时的返回值
     * @return 返回拿到的数据或者默认值
     */
    @JvmStatic
    @JvmOverloads
    fun getLong(jsonObject: JsonObject, name: String, defaultValue: Long = 0): Long {
        // The default of 0 applies when the key is absent or holds JSON null.
        return if (jsonObject[name] != null && !jsonObject[name].isJsonNull) jsonObject[name].asLong else defaultValue
    }

    /**
     * 根据指定的名称从JsonObject中获取Boolean对应的数据
     *
     * @param jsonObject json对象
     * @param name json字段名
     * @param defaultValue name 在jsonObject对象中不存在时的返回值
     * @return 返回拿到的数据或者默认值
     */
    @JvmStatic
    @JvmOverloads
    fun getBoolean(jsonObject: JsonObject, name: String, defaultValue: Boolean = false): Boolean {
        // The default of false applies when the key is absent or holds JSON null.
        return if (jsonObject[name] != null && !jsonObject[name].isJsonNull) jsonObject[name].asBoolean else defaultValue
    }
}
