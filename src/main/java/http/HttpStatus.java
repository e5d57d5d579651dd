/*
 * Holds HTTP status codes as int constants, which an interface makes implicitly public, static and
 * final, so they can be compared directly with a response code.
 */
package http;

public interface HttpStatus {
    /**
     * Grouped by class: 1xx informational, 2xx success, 3xx redirection, 4xx client error and 5xx
     * server error. Some codes in these ranges, such as 306 and 506, have no constant.
     */
    int Continue = 100;
    int SwitchingProtocols = 101;
    int Processing = 102;
    int OK = 200;
    int Created = 201;
    int Accepted = 202;
    int NonAuthoritativeInformation = 203;
    int NoContent = 204;
    int ResetContent = 205;
    int PartialContent = 206;
    int MultiStatus = 207;
    int MultipleChoices = 300;
    int MovedPermanently = 301;
    int Found = 302;
    int SeeOther = 303;
    int NotModified = 304;
    int UseProxy = 305;
    int TemporaryRedirect = 307;
    int BadRequest = 400;
    int Unauthorized = 401;
    int PaymentRequired = 402;
    int Forbidden = 403;
    int NotFound = 404;
    int MethodNotAllowed = 405;
    int NotAcceptable = 406;
    int ProxyAuthenticationRequired = 407;
    int RequestTimeout = 408;
    int Conflict = 409;
    int Gone = 410;
    int LengthRequired = 411;
    int PreconditionFailed = 412;
    int RequestEntityTooLarge = 413;
    int RequestUriTooLong = 414;
    int UnsupportedMediaType = 415;
    int RequestedRangeNotSatisfiable = 416;
    int ExpectationFailed = 417;
    /**
     * Declared ahead of 419, so the list is not strictly in numeric order.
     */
    int EnhanceYourCalm = 420;
    int AuthenticationTimeout = 419;
    int UnprocessableEntity = 422;
    int Locked = 423;
    int FailedDependency = 424;
    int InternalServerError = 500;
    int NotImplemented = 501;
    int BadGateway = 502;
    int ServiceUnavailable = 503;
    int GatewayTimeout = 504;
    int HttpVersionNotSupported = 505;
    int InsufficientStorage = 507;
}
