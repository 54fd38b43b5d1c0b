/*
 * Builds Swing components reflectively from a class and an argument array, hands out the one
 * user-defined component it knows, and shows modal error boxes. getComponent walks the public
 * constructors, takes the first whose parameters pass fits, and instantiates it. No match, or a
 * constructor that fails, ends in an exception rather than null.
 */
package rose.hbt.util;

import com.rose.swing.RSpinner;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.Constructor;

import javax.swing.JOptionPane;

/**
 * Creates the console's Swing components and shows its message boxes.
 */
public class HbtComponentFactory
{
    /** The code of the number spinner among the user-defined components. */
    public static final int USER_DEFINE_SPINNER = 131074;

    public static Object getComponent(Class<?> type)
    {
        return getComponent(type, new Object[0]);
    }

    /**
     * Uses the first public constructor that takes the arguments; a null argument fits any
     * object parameter, so a null owner window is accepted.
     */
    public static Object getComponent(Class<?> type, Object[] args)
    {
        // getConstructors returns constructors in no particular order, so when two of them fit the
        // same arguments, which one runs is not fixed.
        for (Constructor<?> c : type.getConstructors())
        {
            if (fits(c.getParameterTypes(), args))
            {
                try
                {
                    return c.newInstance(args);
                }
                catch (ReflectiveOperationException e)
                {
                    // A throw inside the constructor arrives wrapped in InvocationTargetException,
                    // a ReflectiveOperationException, and so surfaces as IllegalStateException.
                    throw new IllegalStateException("Cannot create " + type.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException("No constructor of " + type.getName() + " takes "
                + args.length + " such arguments");
    }

    private static boolean fits(Class<?>[] params, Object[] args)
    {
        if (params.length != args.length)
        {
            return false;
        }
        for (int i = 0; i < params.length; i++)
        {
            // A null argument fails only a primitive parameter. Any other argument must be an
            // instance of the parameter type, and a primitive class has no instances, so an
            // Integer never fits an int parameter here even though newInstance would unbox it.
            if (null == args[i] ? params[i].isPrimitive() : !params[i].isInstance(args[i]))
            {
                return false;
            }
        }
        return true;
    }

    public static Object getUserDefineComponent(int type)
    {
        if (USER_DEFINE_SPINNER == type)
        {
            // Each call returns a new RSpinner.
            return new RSpinner();
        }
        throw new IllegalArgumentException("Unknown user-defined component " + type);
    }

    /** Modal over the active window: returns once the box is closed. */
    public static void showErrorDialog(String text)
    {
        // getActiveWindow is null when no window of this application is active; showMessageDialog
        // then places the box over a default frame.
        JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getActiveWindow(), text, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
