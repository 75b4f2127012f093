// Stand-in for the ADF Faces host: the Faces context of a page request, whose EL resolves
// #{pageFlowScope.X} from the map pageFlowScope. Creating it makes it the current instance.
package host;

import java.util.HashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELManager;
import javax.el.ExpressionFactory;
import javax.faces.application.Application;
import javax.faces.application.ApplicationWrapper;
import javax.faces.context.FacesContextWrapper;

public class PageFlowFacesContext extends FacesContextWrapper {
    public final Map<String, Object> pageFlowScope = new HashMap<>();
    private final ELManager el = new ELManager();

    public PageFlowFacesContext() {
        super(null);
        el.defineBean("pageFlowScope", pageFlowScope);
        setCurrentInstance(this);
    }

    @Override
    public ELContext getELContext() {
        return el.getELContext();
    }

    @Override
    public Application getApplication() {
        return new ApplicationWrapper(null) {
            @Override
            public ExpressionFactory getExpressionFactory() {
                return ELManager.getExpressionFactory();
            }
        };
    }
}
