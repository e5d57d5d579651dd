/*
 * One-argument Kotlin function that casts its input to DriveFolderData and returns the result of
 * GarvaRexFragment.ignoreDriveResultUnit for it.
 */
package app.garvarex;

import app.drive.DriveFolderData;

import kotlin.jvm.functions.Function1;

public final class FileMetadataMapper implements Function1 {
    public FileMetadataMapper() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return GarvaRexFragment.ignoreDriveResultUnit((DriveFolderData) obj);
    }

    public FileMetadataMapper(int i) {
    }
}
