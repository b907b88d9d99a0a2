-- eco schema: tables and columns only as the mapper statements need (CREATE TABLE IF NOT EXISTS)

-- users: UserService.getLoginSessionUser (login cookie -> LoginSessionUser)
CREATE TABLE IF NOT EXISTS cb_user (
    cb_user_key                  BIGINT       NOT NULL PRIMARY KEY,
    cb_new_user_key              BIGINT       NOT NULL DEFAULT 0,
    cb_user_id                   VARCHAR(50),
    cb_user_name                 VARCHAR(100),
    user_level_code              VARCHAR(10),
    user_status_code             VARCHAR(10),
    self_verified_yn             CHAR(1),
    parent_verified_yn           CHAR(1),
    age_limit_yn                 CHAR(1),
    password_reset_yn            CHAR(1),
    manager_password_reset_yn    CHAR(1),
    password_change_date         DATETIME,
    agree_terms_yn               CHAR(1),
    agree_terms_date             DATETIME,
    library_key                  BIGINT,
    region_key                   BIGINT,
    post_type_code               VARCHAR(10),
    post_service_status_code     VARCHAR(10),
    cb_admin_yn                  CHAR(1),
    -- UserEditService, LogOutService (UserMapper.xml)
    cb_user_gender               VARCHAR(10),
    cb_user_birth                VARCHAR(8),
    cb_phone_num                 VARCHAR(20),
    cb_user_email                VARCHAR(200),
    email_accept_yn              CHAR(1),
    sms_accept_yn                CHAR(1),
    cb_auth_me_type              VARCHAR(20),
    cb_auth_ci                   VARCHAR(200),
    cb_auth_di                   VARCHAR(200),
    custom_ci                    VARCHAR(200),
    auto_login_uuid              VARCHAR(100),
    cb_modify_date               DATETIME
);

-- book delivery (post) user: UserEditService.updateUserInfo (existPostUser, updatePostUser)
CREATE TABLE IF NOT EXISTS cb_post_user (
    cb_user_key                  BIGINT       NOT NULL PRIMARY KEY,
    cb_phone_num                 VARCHAR(20)
);

-- user update and access logs: LoggingMapper.xml
CREATE TABLE IF NOT EXISTS cb_user_update_log (
    log_key                      BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_key                     BIGINT       NOT NULL,
    user_id                      VARCHAR(50),
    log_contents                 VARCHAR(200),
    worker_id                    VARCHAR(50),
    worker_name                  VARCHAR(100),
    worker_info                  VARCHAR(500),
    worker_ip                    VARCHAR(255),
    worker_type                  VARCHAR(20),
    reg_date                     DATETIME     NOT NULL,
    KEY (user_key)
);

CREATE TABLE IF NOT EXISTS cb_access_log (
    log_key                      BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_key                     BIGINT       NOT NULL,
    user_id                      VARCHAR(50),
    access_url                   VARCHAR(1000),
    access_ip                    VARCHAR(255),
    access_browser               VARCHAR(50),
    access_os                    VARCHAR(50),
    reg_date                     DATETIME     NOT NULL,
    KEY (user_key)
);

-- survey board: SurveyMapper (SurveyService list, detail, answer)
-- survey_limit 0 = no limit, survey_user_level_code = allowed cb_user.user_level_code values
-- (comma list, NULL = every level), survey_prev_hash_code set = found only with that code
CREATE TABLE IF NOT EXISTS cb_survey (
    board_key                    BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    survey_title                 VARCHAR(200) NOT NULL,
    survey_content               TEXT,
    survey_start_date            DATETIME     NOT NULL,
    survey_end_date              DATETIME     NOT NULL,
    survey_limit                 INT          NOT NULL DEFAULT 0,
    survey_user_level_code       VARCHAR(100),
    survey_prev_hash_code        VARCHAR(100),
    view_count                   INT          NOT NULL DEFAULT 0
);

-- parent_section_key NULL = main section, else the main section of a sub section
CREATE TABLE IF NOT EXISTS cb_survey_section (
    section_key                  INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
    board_key                    BIGINT       NOT NULL,
    parent_section_key           INT,
    section_title                VARCHAR(200),
    KEY (board_key),
    KEY (parent_section_key)
);

CREATE TABLE IF NOT EXISTS cb_survey_question (
    question_key                 INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
    board_key                    BIGINT       NOT NULL,
    section_key                  INT,
    question_title               VARCHAR(500),
    question_type                VARCHAR(10),
    essential_yn                 CHAR(1)      NOT NULL DEFAULT 'N',
    KEY (board_key)
);

CREATE TABLE IF NOT EXISTS cb_survey_answer (
    answer_key                   INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
    question_key                 INT          NOT NULL,
    answer_title                 VARCHAR(500),
    KEY (question_key)
);

-- one row per user who answered a survey
CREATE TABLE IF NOT EXISTS cb_survey_user (
    survey_user_key              BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    board_key                    BIGINT       NOT NULL,
    cb_user_key                  BIGINT       NOT NULL,
    UNIQUE KEY (board_key, cb_user_key)
);

CREATE TABLE IF NOT EXISTS cb_survey_result (
    survey_result_key            BIGINT       NOT NULL AUTO_INCREMENT PRIMARY KEY,
    survey_user_key              BIGINT       NOT NULL,
    question_key                 INT          NOT NULL,
    answer_key                   INT,
    answer_text                  VARCHAR(2000),
    KEY (survey_user_key)
);
