package com.garsano.xmepark.section.login.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 发送验证码，只看 code 和 msg
 */
public class VerificationEntity extends BaseEntity {
}
