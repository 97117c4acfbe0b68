package com.garsano.xmepark.section;

/**
 * 常量：登录校验和支付宝签名用的密钥
 */
public class Constant {

    /**
     * 获取验证码时加密校验串用的RSA公钥（X.509，Base64）
     */
    public static final String ali_public_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBNhASP86uC7XKW/IOKOwB4/uDuezkfCkwQktSBGwP0banjw25V1NwkVmAJiBw3Jboi0wpU36pfilS9iQOSY6Se4sYLrrjw0s+nmszlq0u71VDSSYo+1wVXLzhBCDVyKOyPcr4TGCsTPHOcKN9s0c9J0LdnrGbvBz8iqMeB+FSEQIDAQAB";

    /**
     * 本地密钥，拼在token的MD5后面一起加密
     */
    public static final String local_key = "2LFdpTuectsv3Vdkt7cmsXEm";

    /**
     * 支付宝订单签名用的RSA私钥（PKCS8，Base64）
     */
    public static final String RSA_PRIVATE = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALesfejv3SYGovr6LXMb5HQ2PKl7rx6DfG+hUVvFxLklA83B4rCvqIQNi69TC8shXX6zU06bhjjzuodN52MmJPnYvZx4PzfbMYDv72Rot+5nzoPpwvPTS7DoFleke02Rn/eCSxoKTt1lxg/7HFYh3Svv1zYIqo062FXWRsKLPLj1AgMBAAECgYABhwrQW54N6niMDbnZo1It5ixflA/7myX/0FUBHdDoDFb9uaP20xLkROui+UTNEsVUP/zOnA0beuEG8nDQKHIE/z1a0aEm1F7zb4o63EuCD+bsiLQhK2Paokyxcs9bDJLZbpqVUB6fUG4GvshJupyI+ygeogbyletFEU0F+LPqpwJBANiKKksY11ARt/N0tJtB70nkciI6C2EmydvTj/5u/oHllXn4AZ0xo/TLjnmK4HFzyLhv/A1XEbzl7JB07X58+5MCQQDZJRfAadg+Im2ObhE8tyHanQm8E18Q8/buA+15LKyoeVPOm3++CrfX5rZLvbcmOnPo/rVVUDhHS5Tb0EOOmB5XAkBSNXpDEoZEBsYQrsEWpJylMA7IwcKqOqCuTY7AaQFE7ZWnPanXNQ5rFJDdwgTd7bhJlXJa2jCIx73dRhcYS3jzAkEAnvdivgA+yK4Xmk/F2rcO16ZjfAaKcDTKL1E8xpsIA4Ze7kA0coISOMKz7hsDO79LH+VoBv7lVHxmi82Zx4hhnQJAILAlS38SZKeyCqqAxICDEBuLx8MWwjvm0gfXJsOw/tl9PNGrBSQ97eItwqTy/c5kLQBuCgs8Wxlraj+zoJrCSw==";
}
