package telnerex.web.core;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;

import org.apache.commons.lang3.StringUtils;

import telnerex.web.core.net.ServerException;

/** Small helpers for the values the browser sends and the services check. */
public class CVUtil {

	/**
	 * A time from the browser as seconds since the epoch: the seconds themselves, or an ISO date or date-time (UTC
	 * unless it names its offset); null when absent.
	 */
	public Integer parseDateTimeParam(String value) {
		if (StringUtils.isBlank(value)) {
			return null;
		}
		String v = value.trim();
		try {
			if (StringUtils.isNumeric(v)) {
				return Integer.valueOf(v);
			}
			if (v.length() == 10) {
				return (int) LocalDate.parse(v).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
			}
			if (v.endsWith("Z") || v.matches(".*[+-]\\d\\d:\\d\\d$")) {
				return (int) OffsetDateTime.parse(v).toEpochSecond();
			}
			return (int) LocalDateTime.parse(v).toEpochSecond(ZoneOffset.UTC);
		} catch (NumberFormatException | DateTimeParseException e) {
			throw new ServerException(400, "Invalid date/time: " + value);
		}
	}

	public boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
