/*
 * Immutable holder of a file name, path and checksum; the constructor throws a RuntimeException if
 * any of the three is null, so no field is ever null.
 */
package com.tencent.feedback.eup;

public class SoFile {

    final public String fileName;
    final public String filePath;
    final public String checksum;

    public SoFile(String fileName, String filePath, String checksum)
    {
        if (fileName == null || filePath == null || checksum == null)
        {
            throw new RuntimeException("SoFile args should not be null!");
        }
        this.fileName = fileName;
        this.filePath = filePath;
        this.checksum = checksum;
    }

}
