/*
 * Plain data holder describing one render device: identity strings, vendor and model details, a
 * description URL and a local IP, with a toString that prints every field quoted on a single line.
 */
package com.tencent.edu.arm.armscreenlib.model;

public class RenderDeviceModel {
    public String uuid;
    public String name;

    public String manufacturer;
    public String modelName;
    public String modelNumber;
    public String serialNumber;

    public String descriptionURL;
    public String localDMCIp;

    @Override
    public String toString() {
        return "RenderDeviceModel{" +
            "uuid='" + uuid + '\'' +
            ", name='" + name + '\'' +
            ", manufacturer='" + manufacturer + '\'' +
            ", modelName='" + modelName + '\'' +
            ", modelNumber='" + modelNumber + '\'' +
            ", serialNumber='" + serialNumber + '\'' +
            ", descriptionURL='" + descriptionURL + '\'' +
            ", localDMCIp='" + localDMCIp + '\'' +
            '}';
    }
}
