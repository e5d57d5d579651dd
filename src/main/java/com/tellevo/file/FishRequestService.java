package com.tellevo.file;

import app.archive.Type98Operation;
import app.archive.Type99Operation;
import app.archive.Type100Operation;
import app.archive.Type101Operation;
import app.archive.Type102Operation;
import app.archive.Type103Operation;
import app.archive.Type104Operation;
import app.archive.Type105Operation;
import app.archive.Type106Operation;
import app.archive.Type107Operation;
import app.archive.Type108Operation;
import app.archive.Type109Operation;
import app.archive.Type110Operation;
import app.archive.Type111Operation;
import app.archive.Type112Operation;
import app.archive.Type113Operation;
import app.archive.Type114Operation;
import app.archive.Type115Operation;
import app.archive.Type116Operation;
import app.archive.Type117Operation;
import app.archive.Type118Operation;
import app.archive.Type120Operation;
import app.archive.Type123Operation;
import app.archive.Type124Operation;
import app.archive.Type125Operation;
import app.archive.Type126Operation;
import app.archive.Type127Operation;
import app.archive.Type128Operation;
import app.archive.Type129Operation;
import app.archive.Type130Operation;
import app.archive.Type140Operation;
import app.archive.Type150Operation;
import app.archive.Type151Operation;
import app.archive.Type152Operation;
import app.archive.Type160Operation;
import app.archive.Type161Operation;
import app.archive.Type170Operation;
import app.archive.Type171Operation;
import app.archive.Type172Operation;
import app.archive.Type173Operation;
import app.archive.Type175Operation;
import app.archive.Type180Operation;
import app.archive.Type190Operation;
import app.archive.Type191Operation;
import app.archive.Type200Operation;
import app.archive.Type201Operation;
import app.archive.Type300Operation;
import app.archive.Type301Operation;
import app.archive.Type302Operation;
import app.archive.Type303Operation;
import app.archive.Type304Operation;
import app.archive.Type306Operation;
import app.archive.Type310Operation;
import app.archive.Type311Operation;
import app.archive.Type312Operation;
import app.archive.Type313Operation;
import app.archive.Type330Operation;
import app.archive.Type331Operation;
import app.archive.Type340Operation;
import app.archive.Type341Operation;
import app.archive.Type500Operation;
import app.archive.Type501Operation;
import app.archive.Type510Operation;
import app.archive.Type511Operation;
import app.archive.Type520Operation;
import app.archive.Type521Operation;
import app.archive.Type601Operation;
import app.archive.Type602Operation;
import app.archive.Type603Operation;
import app.archive.Type604Operation;
import app.archive.Type700Operation;
import app.archive.Type10001Operation;
import app.archive.Type10002Operation;

import service.Handlers;

/**
 * Request service that turns a numeric request type into the handler object that runs it.
 */
public class FishRequestService extends Handlers {



    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int getPoolSize() {
        // Pool size reported to Handlers, fixed at 5.
        return 5;
    }

    @Override
    public Handlers.RequestHandler createRequest(int type) {
        // Type numbers are sparse. Gaps such as 119, 121, 122 or 305 reach default and yield null,
        // just as unknown numbers do.
        switch (type) {
            case 98:
                return new Type98Operation();
            case 99:
                return new Type99Operation();
            case 100:
                return new Type100Operation();
            case 101:
                return new Type101Operation();
            case 102:
                return new Type102Operation();
            case 103:
                return new Type103Operation();
            case 104:
                // Handlers that take an int argument all receive 0 from this factory. Only the
                // type number reaches this method, so no request data is passed to any
                // constructor.
                return new Type104Operation(0);
            case 105:
                return new Type105Operation();
            case 106:
                // Unlike every other case, this one obtains its handler through getInstance()
                // instead of calling a constructor.
                return Type106Operation.getInstance();
            case 107:
                return new Type107Operation();
            case 108:
                return new Type108Operation();
            case 109:
                return new Type109Operation();
            case 110:
                return new Type110Operation(0);
            case 111:
                return new Type111Operation(0);
            case 112:
                return new Type112Operation(0);
            case 113:
                return new Type113Operation();
            case 114:
                return new Type114Operation(0);
            case 115:
                return new Type115Operation(0);
            case 116:
                return new Type116Operation();
            case 117:
                return new Type117Operation();
            case 118:
                return new Type118Operation(0);
            case 120:
                return new Type120Operation(0);

            case 123:
                return new Type123Operation(0);
            case 124:
                return new Type124Operation(0);
            case 125:
                return new Type125Operation();
            case 126:
                return new Type126Operation(0);
            case 127:
                return new Type127Operation(0);
            case 128:
                return new Type128Operation(0);
            case 129:
                return new Type129Operation(0);
            case 130:
                return new Type130Operation();

            case 140:
                return new Type140Operation();

            case 150:
                return new Type150Operation();
            case 151:
                return new Type151Operation(0);
            case 152:
                return new Type152Operation(0);

            case 160:
                return new Type160Operation();
            case 161:
                return new Type161Operation();

            case 170:
                return new Type170Operation();
            case 171:
                return new Type171Operation();
            case 172:
                return new Type172Operation(0);
            case 173:
                return new Type173Operation(0);
            case 175:
                return new Type175Operation();
            case 180:
                return new Type180Operation(0);

            case 190:
                return new Type190Operation(0);
            case 191:
                return new Type191Operation(0);
            case 200:
                return new Type200Operation(0);
            case 201:
                return new Type201Operation(0);

            case 300:
                return new Type300Operation(0);
            case 301:
                return new Type301Operation(0);
            case 302:
                return new Type302Operation(0);
            case 303:
                return new Type303Operation(0);
            case 304:
                return new Type304Operation(0);
            case 306:
                return new Type306Operation(0);

            case 310:
                return new Type310Operation(0);
            case 311:
                return new Type311Operation(0);
            case 312:
                return new Type312Operation(0);
            case 313:
                return new Type313Operation(0);

            case 330:
                return new Type330Operation(0);
            case 331:
                return new Type331Operation(0);
            case 340:
                return new Type340Operation(0);
            case 341:
                return new Type341Operation(0);

            case 500:
                return new Type500Operation();
            case 501:
                return new Type501Operation(0);
            case 510:
                return new Type510Operation(0);
            case 511:
                return new Type511Operation(0);
            case 520:
                return new Type520Operation(0);
            case 521:
                return new Type521Operation(0);

            case 601:
                return new Type601Operation();
            case 602:
                return new Type602Operation(0);
            case 603:
                return new Type603Operation();
            case 604:
                return new Type604Operation();

            case 700:
                return new Type700Operation();
            // Type 701 builds the same class as 700, and there is no separate handler class for
            // it. Anything telling the two apart has to come from somewhere other than this
            // constructor.
            case 701:
                return new Type700Operation();

            case 10001:
                return new Type10001Operation(0);
            case 10002:
                return new Type10002Operation(0);

            // Null is the only signal of an unsupported type. A new request type needs its own
            // case here, or it produces null at this point.
            default:
                //ignore unknown types:
                return null;
        }
    }

}
