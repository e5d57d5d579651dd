package app.norleria;

import api2.RequestFlag;

import common.DirectoryTraverser;

public final class AccountExtractor implements DirectoryTraverser.Converter {
    public AccountExtractor(NorleRiaClient client) {
    }

    @Override
    public final Object extractAccount(RequestFlag request) {
        return ((NorleRiaApi.AccountResult) request).getAccount();
    }

    public AccountExtractor() {
    }
}
