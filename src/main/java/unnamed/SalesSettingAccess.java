package unnamed;

/**
 * SalesSettingAdapter构造时的访问标记，调用方传null
 */
public class SalesSettingAccess {
}
