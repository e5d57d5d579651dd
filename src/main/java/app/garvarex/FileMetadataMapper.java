package app.garvarex;

import app.drive.DriveFolderData;

import functions.ErrorFunction;

public final class FileMetadataMapper implements ErrorFunction {
    public FileMetadataMapper() {
    }

    /**
     * Input must be DriveFolderData. The result is whatever ignoreDriveResultUnit returns.
     */
    @Override // functions.ErrorFunction
    public final Object invoke(Object obj) {
        return GarvaRexFragment.ignoreDriveResultUnit((DriveFolderData) obj);
    }

    public FileMetadataMapper(int i) {
    }
}
