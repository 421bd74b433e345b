// Stand-in for the spotx facade (the real ad engine is not in the tree). Every ad request is
// answered with "no ad": an AdError event (VAST error 303, no ads) goes to the app's "Android"
// interface, which makes the sequencer hand over to the content.
var standInAdInfo = {};

function standInEvent(type) {
    Android.onEventCallback(JSON.stringify({type: type, issuer: "stand-in", timestamp: new Date().toJSON()}));
}

function playAdWithURL(adTag, autoPlay, opener, openerSkippable, closer, closerSkippable, bumper, bumperSkippable, envVars, skipOffset) {
    standInAdInfo = {errorCode: 303};
    standInEvent("AdError");
}

function startAdSlot() {
    standInEvent("AdError");
}

function skipAd() {
}

function hasClickThrough() {
    return false;
}

function clickThrough() {
    return null;
}

function getAdInfo() {
    return JSON.stringify(standInAdInfo);
}

function getAdVerification() {
    return "[]";
}
