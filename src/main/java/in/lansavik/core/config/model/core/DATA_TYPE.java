/*
 * Base value kinds that VALUE_DATA_TYPE constants reference as their underlying type.
 */
package in.lansavik.core.config.model.core;

public enum DATA_TYPE {
    bool, number, decimal, currency, text, date, time, datetime, location, meeting, photo, phone, email, object, multimedia, password, pan, aadhar
}
