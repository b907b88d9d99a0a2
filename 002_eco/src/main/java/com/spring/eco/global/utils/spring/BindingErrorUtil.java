/*
 * Adds field errors to a Spring BindingResult, using the given name as both the object name and
 * the field name of each error.
 */
package com.spring.eco.global.utils.spring;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

public class BindingErrorUtil {
    public static void addError(BindingResult bindingResult, String errName, String errorMessage) {
        bindingResult.addError(new FieldError(errName, errName, errorMessage));
    }

    public static void addError(BindingResult bindingResult, String errName, String rejectValue, String errorMessage) {
        // Also records the rejected value, marked as not a binding failure, with no message codes
        // or arguments, so only the given message is shown.
        bindingResult.addError(new FieldError(errName, errName, rejectValue, false, null, null, errorMessage));
    }
}
