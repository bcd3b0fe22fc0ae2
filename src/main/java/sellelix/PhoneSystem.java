/*
 * Declares an empty public class, PhoneSystem, with no fields or methods.
 */
package sellelix;

public class PhoneSystem
{
}
