package com.zalvivik.renyong.protocal;

/**
 * Handed to ProtoclApi.init by the library's caller: which links the consent dialog offers, and
 * whose details the policy pages show.
 */
public interface IPolicyConfig {
    boolean needService();

    boolean needUser();

    /**
     * PolicyActivity reads fields of the result without a check, so it must not be null.
     */
    CompanyInfo getCompanyInfo();
}
