/*
 * Contract for producing NTLM Type 1 and Type 3 messages as strings, each of which may fail with
 * NtlmException.
 */
package auth.ntlm;

public interface NtlmMessageGenerator {
    String generateType1Msg(String domain, String workstation) throws NtlmException;

    String generateType3Msg(String username, String password, String domain, String workstation, String challenge) throws NtlmException;
}
