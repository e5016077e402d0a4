package telnerex.web.util;

/** Shared utility service; ServerController injects it and calls none of its members yet. */
public class UtilService {
}
