/*
 * Holds the details of one certificate: signing algorithm, issuer, validity window, two digest
 * strings and the raw bytes. A Builder, reached only through builder(), gathers the values with
 * chained setters. build() passes the builder to the private constructor, which copies each field.
 * Any value left unset stays null.
 */
package app.model3;

import java.util.Date;

public class CertificateInfo {

  public final String signAlgorithm;
  public final String issuer;
  public final Date validFrom;
  public final Date validTo;
  public final String certBase64Md5;

  public final String certMd5;

  /**
   * The array passed to setCertBytes is stored as is, without a copy, so later writes to it show
   * through here.
   */
  public final byte[] certBytes;

  private CertificateInfo(Builder builder) {
    signAlgorithm = builder.signAlgorithm;
    issuer = builder.issuer;
    validFrom = builder.validFrom;
    validTo = builder.validTo;
    certBytes = builder.certBytes;
    certBase64Md5 = builder.certBase64Md5;
    certMd5 = builder.certMd5;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public String toString() {
    // validFrom and validTo must both be set first, because toString is called on each of them.
    // The issuer and the raw bytes are not included in the text.
    return "signAlgorithm:\t" + signAlgorithm + "\n" +
        "certBase64Md5:\t" + certBase64Md5 + "\n" +
        "certMd5:\t" + certMd5 +
        validFrom.toString() + "->" + validTo.toString();
  }

  public static final class Builder {
    private String signAlgorithm;
    private String issuer;
    private Date validFrom;
    private Date validTo;
    /**
     * 原始二进制数组
     */
    private byte[] certBytes;

    private String certBase64Md5;

    private String certMd5;

    /**
     * This constructor is private, so builder() is the only way to start a CertificateInfo.
     */
    private Builder() {
    }

    public CertificateInfo build() {
      return new CertificateInfo(this);
    }

    public Builder setCertBase64Md5(String certBase64Md5) {
      this.certBase64Md5 = certBase64Md5;
      return this;
    }

    public Builder setCertMd5(String certMd5) {
      this.certMd5 = certMd5;
      return this;
    }

    public Builder setCertBytes(byte[] certBytes) {
      this.certBytes = certBytes;
      return this;
    }

    public Builder setSignAlgorithm(String signAlgorithm) {
      this.signAlgorithm = signAlgorithm;
      return this;
    }

    public Builder setIssuer(String issuer) {
      this.issuer = issuer;
      return this;
    }

    public Builder setValidFrom(Date validFrom) {
      this.validFrom = validFrom;
      return this;
    }

    public Builder setValidTo(Date validTo) {
      this.validTo = validTo;
      return this;
    }
  }

}
